// Stands in for AndroidAutoSize's CancelAdapt: the marker by which a page opts out of screen adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
