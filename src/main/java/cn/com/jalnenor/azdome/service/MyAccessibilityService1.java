/*
 * Logs the class and package name of every accessibility event. When a window-state change comes
 * from a class whose name contains "VPN", or from the com.android.vpndialogs package, it logs one
 * extra line and takes no other action.
 */
package cn.com.jalnenor.azdome.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import calverel.lib.base.util.LogUtils;

public class MyAccessibilityService1 extends AccessibilityService {
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        LogUtils.debug("MyAccessibilityService:windowTitle-->"+event.getClassName());
        LogUtils.debug("MyAccessibilityService:event.getPackageName()-->"+event.getPackageName());
        // String.valueOf turns a null name into "null", so neither check throws.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED &&
                (String.valueOf(event.getClassName()).contains("VPN") || "com.android.vpndialogs".equals(String.valueOf(event.getPackageName())))) {
            // VPN 弹窗正在显示
            LogUtils.debug("MyAccessibilityService：VPN 弹窗正在显示");
        }
    }

    @Override
    public void onInterrupt() {
        LogUtils.debug("MyAccessibilityService：VPN 中断处理");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
         LogUtils.debug("MyAccessibilityService:onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
