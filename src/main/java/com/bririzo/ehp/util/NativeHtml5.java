package com.bririzo.ehp.util;

import com.bririzo.ehp.model.record.DrCaseVOBean;

/** Hand-off to the app's H5 pages. */
public class NativeHtml5 {

    /** Patient and doctor data the diagnosis page reads. */
    public static DrCaseVOBean drCaseVOBean;
}
