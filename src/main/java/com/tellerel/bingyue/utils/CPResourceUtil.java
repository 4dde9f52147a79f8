/*
 * Maps a resource type and name to its id by reading the static int field of the matching nested R
 * class, through one getter per type. For example, getId("btnLogin") reads the field btnLogin of
 * R$id.
 */
package com.tellerel.bingyue.utils;

/**
 * Looks up the SDK's resources by name. It reads the generated R classes, so it needs no context
 * and works before KyzhLib.init.
 */
public class CPResourceUtil {

    public static int getLayoutId(String name) {
        return getResId("layout", name);
    }

    public static int getId(String name) {
        return getResId("id", name);
    }

    public static int getColorId(String name) {
        return getResId("color", name);
    }

    public static int getDrawableId(String name) {
        return getResId("drawable", name);
    }

    private static int getResId(String type, String name) {
        try {
            return Class.forName("com.tellerel.bingyue.R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            // A missing class or field becomes an IllegalArgumentException that names both parts,
            // for example "No id resource btnLogin".
            throw new IllegalArgumentException("No " + type + " resource " + name, e);
        }
    }
}
