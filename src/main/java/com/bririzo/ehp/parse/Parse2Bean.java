package com.bririzo.ehp.parse;

import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

/** A parser that fills its bean from a server answer. */
public abstract class Parse2Bean {

    public abstract void parseJson(XCJsonBean main);
}
