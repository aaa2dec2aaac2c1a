/*
 * A Parse2Bean subclass whose parseJson does nothing, so calling it changes no state.
 */
package com.bririzo.ehp.parse;

import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

public class Parse2FurtherConsultationBean extends Parse2Bean {

    @Override
    public void parseJson(XCJsonBean data) {

    }
}
