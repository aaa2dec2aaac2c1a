/*
 * Mirrors a page of common prescriptions in three nested levels: the body's data list, a page with
 * hasNext and its results, and each result with diagnosis names and drug lines. Fields are only
 * read through getters, so values come from deserialisation, and any list absent from the input
 * stays null.
 */
package com.bririzo.ehp.model;

import java.util.List;

/** One page of the doctor's common western prescriptions (Gson, whole body of /hotRecom/list). */
public class CommonPrescriptionListBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * False means no further page follows; a missing value also reads false, which ends
         * paging.
         */
        private boolean hasNext;
        private List<ResultBean> result;

        public boolean isHasNext() { return hasNext; }
        public List<ResultBean> getResult() { return result; }

        public static class ResultBean {
            private String id;
            private String name;
            private List<String> diagnosis;
            /**
             * A count in its own right, not computed from skus here.
             */
            private int skuNum;
            private List<SkuBean> skus;

            public String getId() { return id; }
            public String getName() { return name; }
            public List<String> getDiagnosis() { return diagnosis; }
            public int getSkuNum() { return skuNum; }
            public List<SkuBean> getSkus() { return skus; }
        }

        public static class SkuBean {
            private String name;
            private String quantity;

            public String getName() { return name; }
            public String getQuantity() { return quantity; }
        }
    }
}
