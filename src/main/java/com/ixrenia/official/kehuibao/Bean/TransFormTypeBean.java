/*
 * Lists conversion targets, each a name with a credit cost, beside one shared radix; every number
 * uses a wrapper type with plain accessors.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

/**
 * The formats a file can be converted to; radix multiplies each target's credit cost.
 */
public class TransFormTypeBean {
    private List<Target> targets;
    /**
     * An Integer, not an int, so it can be null, and unboxing null in arithmetic throws
     * NullPointerException.
     */
    private Integer radix;

    public List<Target> getTargets() {
        return targets;
    }

    public void setTargets(List<Target> targets) {
        this.targets = targets;
    }

    public Integer getRadix() {
        return radix;
    }

    public void setRadix(Integer radix) {
        this.radix = radix;
    }

    public static class Target {
        private String name;
        /**
         * Likewise nullable, so check it before multiplying it with radix.
         */
        private Integer credit_cost;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getCredit_cost() {
            return credit_cost;
        }

        public void setCredit_cost(Integer credit_cost) {
            this.credit_cost = credit_cost;
        }
    }
}
