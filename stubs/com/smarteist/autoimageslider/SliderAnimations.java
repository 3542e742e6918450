// Stand-in for the smarteist slider's SliderAnimations (not served by the registry): how pages move
// when the slider changes page.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    /** Pages slide and fade. */
    SIMPLETRANSFORMATION
}
