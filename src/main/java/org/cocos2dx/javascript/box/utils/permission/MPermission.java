/*
 * Builder for a runtime permission request. with(activity), addRequestCode and permissions set up
 * the request, and request either dispatches straight to the granted handlers or asks the system.
 * The activity must forward its result to onRequestPermissionsResult, which chooses granted,
 * never-ask-again or denied. It then uses reflection to invoke every public method on the activity
 * that carries that annotation with a value equal to the request code.
 */
package org.cocos2dx.javascript.box.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import org.cocos2dx.javascript.box.utils.permission.annotation.OnMPermissionDenied;
import org.cocos2dx.javascript.box.utils.permission.annotation.OnMPermissionGranted;
import org.cocos2dx.javascript.box.utils.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * 动态权限申请，结果按请求码分发到页面里带注解的方法
 */
public class MPermission {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** 已全部授予时直接回调授予方法，否则弹出系统申请 */
    public void request() {
        // permissions must be set first; a null array makes checkPermissions throw.
        if (checkPermissions(activity, permissions)) {
            // When nothing is missing, the granted handlers run synchronously inside request.
            dispatch(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * An empty array returns true, so a request with no permissions goes straight to the granted
     * handlers.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // 结果为空表示申请被打断，按拒绝处理
        boolean denied = grantResults.length == 0;
        boolean neverAsk = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // A denied permission with no rationale to show is read as never-ask-again, and
                // one such permission is enough. Results [granted, denied with rationale, denied
                // without] therefore give never-ask.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAsk = true;
                }
            }
        }
        // Granted only if nothing was denied; otherwise never-ask-again takes precedence over
        // plain denied.
        dispatch(activity, !denied ? OnMPermissionGranted.class : neverAsk ? OnMPermissionNeverAskAgain.class : OnMPermissionDenied.class, requestCode);
    }

    private static void dispatch(Object target, Class<? extends Annotation> type, int requestCode) {
        try {
            // getMethods covers only public methods, inherited ones included, so handlers must be
            // public and take no arguments.
            for (Method method : target.getClass().getMethods()) {
                Annotation annotation = method.getAnnotation(type);
                // Each annotation type must declare an int value() to compare with the request
                // code. Every matching method runs, not just the first.
                if (annotation != null && (int) type.getMethod("value").invoke(annotation) == requestCode) {
                    method.invoke(target);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures, including an exception thrown by a handler and wrapped as
            // InvocationTargetException, surface as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
