/*
 * Makes decoder objects on demand; make returns Object, so callers cast, and reflection errors
 * surface as checked exceptions.
 */
package com.dalsarix.watermark.scale;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory {

    Object make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

}
