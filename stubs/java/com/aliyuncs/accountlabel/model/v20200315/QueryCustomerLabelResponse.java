// Stand-in for the cloud SDK's customer-label query response (a plain class here).
package com.aliyuncs.accountlabel.model.v20200315;

/**
 * Labels of a customer account, each under a label series.
 */
public class QueryCustomerLabelResponse {

    /**
     * One label of a customer and the series it belongs to.
     */
    public static class CustomerLabel {

        private String labelSeries;
        private String label;

        public String getLabelSeries() {
            return labelSeries;
        }

        public void setLabelSeries(String labelSeries) {
            this.labelSeries = labelSeries;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
