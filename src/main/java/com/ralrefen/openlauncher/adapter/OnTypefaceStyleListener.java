/*
 * Callback that receives the new BaseTypeface.STYLE when the style changes.
 */
package com.ralrefen.openlauncher.adapter;

import com.alnolor.base.dao.BaseTypeface;

public interface OnTypefaceStyleListener {
    void onStyleChanged(BaseTypeface.STYLE font);
}
