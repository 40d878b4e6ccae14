/*
 * Gson fills a page of Vendor entries and a total. Each Vendor has an id, names, a counter, an
 * availability flag, tags, and a nested Cafeteria that holds only an id. Vendor implements
 * Comparable so a list can be sorted with available vendors first, and getAvailability turns a
 * missing flag into false so that comparison never unboxes null. Both nested types are non-static
 * inner classes, so each instance holds a reference to an enclosing Vendors.
 */
package com.obsania.userapp.activity.module.cafeteria.vendor.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of cafeteria vendors with the total count. Vendor and Cafeteria are inner classes, so
 * a Vendor travelling in an Intent also carries this page, which is why it is Serializable.
 */
public class Vendors implements Serializable {

    /**
     * Null when the reply has no vendors key; sorting this list with Collections.sort orders it by
     * Vendor.compareTo.
     */
    @SerializedName("vendors")
    @Expose
    private List<Vendor> vendors;
    @SerializedName("total")
    @Expose
    private Integer total;

    public List<Vendor> getVendors() {
        return vendors;
    }

    public void setVendors(List<Vendor> vendors) {
        this.vendors = vendors;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * A vendor. Available vendors sort before unavailable ones.
     */
    public class Vendor implements Serializable, Comparable<Vendor> {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("shortName")
        @Expose
        private String shortName;
        @SerializedName("counter")
        @Expose
        private String counter;
        /**
         * Stored exactly as the server sent it, null included; only the getter maps null to false,
         * so setAvailability(null) is accepted.
         */
        @SerializedName("availability")
        @Expose
        private Boolean availability;
        @SerializedName("vendorTags")
        @Expose
        private List<String> vendorTags;
        @SerializedName("cafeteria")
        @Expose
        private Cafeteria cafeteria;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public String getCounter() {
            return counter;
        }

        public void setCounter(String counter) {
            this.counter = counter;
        }

        /**
         * A missing value reads as false.
         */
        public Boolean getAvailability() {
            // Returning a non-null value is what keeps compareTo from throwing
            // NullPointerException when Boolean.compare unboxes the result.
            return availability == null ? false : availability;
        }

        public void setAvailability(Boolean availability) {
            this.availability = availability;
        }

        public List<String> getVendorTags() {
            return vendorTags;
        }

        public void setVendorTags(List<String> vendorTags) {
            this.vendorTags = vendorTags;
        }

        public Cafeteria getCafeteria() {
            return cafeteria;
        }

        public void setCafeteria(Cafeteria cafeteria) {
            this.cafeteria = cafeteria;
        }

        @Override
        public int compareTo(Vendor o) {
            // The arguments are swapped so that true sorts first. If this vendor is available and
            // o is not, Boolean.compare(false, true) is -1 and this vendor comes earlier. Two
            // vendors with the same availability give 0, so a stable sort such as Collections.sort
            // keeps their server order.
            return Boolean.compare(o.getAvailability(), this.getAvailability());
        }
    }

    /**
     * The cafeteria a vendor belongs to.
     */
    public class Cafeteria implements Serializable {

        @SerializedName("id")
        @Expose
        private Integer id;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }
    }
}
