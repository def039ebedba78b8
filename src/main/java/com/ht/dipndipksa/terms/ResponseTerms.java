package com.ht.dipndipksa.terms;

/**
 * Gson model for the terms response. Field names are the JSON keys, so renaming a field breaks
 * parsing.
 */
public class ResponseTerms {

    private Terms_ConditionsBean Terms_Conditions;

    public Terms_ConditionsBean getTerms_Conditions() {
        return Terms_Conditions;
    }

    public static class Terms_ConditionsBean {
        /**
         * The terms as HTML.
         */
        private String Value;

        public String getValue() {
            return Value;
        }
    }
}
