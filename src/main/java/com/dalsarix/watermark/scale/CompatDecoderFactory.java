/*
 * Builds decoder objects by reflection from a given class. Without a bitmap config, make calls the
 * no-argument constructor; with one, it calls the public constructor that takes a Bitmap.Config.
 */
package com.dalsarix.watermark.scale;

import android.graphics.Bitmap;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CompatDecoderFactory implements DecoderFactory {

    private Class clazz;
    private Bitmap.Config bitmapConfig;

    public CompatDecoderFactory(Class clazz) {
        // A null config selects the no-argument constructor path in make.
        this(clazz, null);
    }

    public CompatDecoderFactory(Class clazz, Bitmap.Config bitmapConfig) {
        this.clazz = clazz;
        this.bitmapConfig = bitmapConfig;
    }

    /**
     * Reflection failures, such as a missing public constructor of either form, propagate as the
     * declared checked exceptions.
     */
    @Override
    public Object make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (bitmapConfig == null) {
            return clazz.newInstance();
        } else {
            Constructor ctor = clazz.getConstructor(Bitmap.Config.class);
            return ctor.newInstance(bitmapConfig);
        }
    }

}
