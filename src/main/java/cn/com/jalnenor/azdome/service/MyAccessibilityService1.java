package cn.com.jalnenor.azdome.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import base.app.common.util.LogHelper;

/**
 * Only logs. It takes no action on any event.
 */
public class MyAccessibilityService1 extends AccessibilityService {
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        LogHelper.debug("MyAccessibilityService:windowTitle-->"+event.getClassName());
        LogHelper.debug("MyAccessibilityService:event.getPackageName()-->"+event.getPackageName());
        // Either condition is enough: a window-state change whose class name contains "VPN", or
        // one from com.android.vpndialogs.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED &&
                (String.valueOf(event.getClassName()).contains("VPN") || "com.android.vpndialogs".equals(String.valueOf(event.getPackageName())))) {
            // VPN 弹窗正在显示
            LogHelper.debug("MyAccessibilityService：VPN 弹窗正在显示");
        }
    }

    @Override
    public void onInterrupt() {
        LogHelper.debug("MyAccessibilityService：VPN 中断处理");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
         LogHelper.debug("MyAccessibilityService:onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
