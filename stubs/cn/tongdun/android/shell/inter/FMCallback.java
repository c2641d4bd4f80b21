// Stand-in for the TongDun SDK's black-box callback.
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}
