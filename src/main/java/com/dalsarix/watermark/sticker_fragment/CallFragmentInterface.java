/*
 * Callback that gives its implementer a sub-catalog id and a catalog id string.
 */
package com.dalsarix.watermark.sticker_fragment;

public interface CallFragmentInterface {

	public void onCallFragment(String subCatalogId, String catalogIdStr);

}
