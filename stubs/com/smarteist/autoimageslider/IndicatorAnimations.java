// Stand-in for the smarteist slider's IndicatorAnimations (not served by the registry): how the page
// dots animate. The stand-in's dots simply change colour, whatever is chosen.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    WORM
}
