// Replacement for the interface of the Android-PickerView library (com.contrarywind), written from
// its callers in this app (entities/DownLoadVideoInfo implements it).
package com.contrarywind.interfaces;

/** An item an options picker can show: the picker displays getPickerViewText(). */
public interface IPickerViewData {
    String getPickerViewText();
}
