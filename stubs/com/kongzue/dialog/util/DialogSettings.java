// Stand-in for com.kongzue.dialog.util.DialogSettings (Kongzue Dialog v3), which no package registry
// serves. Written from the app's callers. The stand-in dialogs have one look, so the style is only
// kept.
package com.kongzue.dialog.util;

public class DialogSettings {

    public enum STYLE {
        STYLE_IOS
    }

    public static STYLE style;
}
