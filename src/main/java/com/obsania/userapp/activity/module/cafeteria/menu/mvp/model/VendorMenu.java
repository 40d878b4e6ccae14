/*
 * Gson models for a vendor's menu: a named category holds CurrentItem entries, and each item
 * carries its ItemOption extras and the ItemOptionTypeConfig limits per option type. Fields
 * without @Expose (quantity and displayQuantity on items, selected on options) are set after
 * parsing; getSelectedItemOptionsCountCount then counts the picked options of one type by scanning
 * that selected flag. The outer VendorMenu is not Serializable while the three nested types are,
 * so single items and options can go through Java serialization but a whole category cannot.
 */
package com.obsania.userapp.activity.module.cafeteria.menu.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One category of a vendor's current menu with its items.
 */
public class VendorMenu {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Null when the key is absent, so test before iterating.
     */
    @SerializedName("currentItems")
    @Expose
    private List<CurrentItem> currentItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CurrentItem> getCurrentItems() {
        return currentItems;
    }

    public void setCurrentItems(List<CurrentItem> currentItems) {
        this.currentItems = currentItems;
    }

    /**
     * A menu item. quantity and displayQuantity are filled on the device from the cart.
     */
    public static class CurrentItem implements Serializable {

        @SerializedName("itemId")
        @Expose
        private Integer itemId;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Whole-number costs as Integer; cost and originalCost are kept apart, and no discount is
         * computed here.
         */
        @SerializedName("cost")
        @Expose
        private Integer cost;
        @SerializedName("originalCost")
        @Expose
        private Integer originalCost;
        /**
         * Numeric code kept as received; this class attaches no meaning to its values.
         */
        @SerializedName("dishType")
        @Expose
        private Integer dishType;
        /**
         * Kept as received; no filtering by this flag happens here.
         */
        @SerializedName("active")
        @Expose
        private Integer active;
        @SerializedName("outOfStock")
        @Expose
        private Boolean outOfStock;
        @SerializedName("itemOptions")
        @Expose
        private List<ItemOption> itemOptions;
        /**
         * Limits come per option type, keyed by itemOptionTypeId, while each ItemOption names its
         * type in optionType.
         */
        @SerializedName("itemOptionTypeConfigs")
        @Expose
        private List<ItemOptionTypeConfig> itemOptionTypeConfigs;

        private String quantity;
        private String displayQuantity;

        public Integer getItemId() {
            return itemId;
        }

        public void setItemId(Integer itemId) {
            this.itemId = itemId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getCost() {
            return cost;
        }

        public void setCost(Integer cost) {
            this.cost = cost;
        }

        public Integer getOriginalCost() {
            return originalCost;
        }

        public void setOriginalCost(Integer originalCost) {
            this.originalCost = originalCost;
        }

        public Integer getDishType() {
            return dishType;
        }

        public void setDishType(Integer dishType) {
            this.dishType = dishType;
        }

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }

        /**
         * Unlike FoodCartResponse lines, this returns the raw Boolean, so a missing key yields
         * null and unboxing it throws NullPointerException.
         */
        public Boolean getOutOfStock() {
            return outOfStock;
        }

        public void setOutOfStock(Boolean outOfStock) {
            this.outOfStock = outOfStock;
        }

        public List<ItemOption> getItemOptions() {
            return itemOptions;
        }

        public void setItemOptions(List<ItemOption> itemOptions) {
            this.itemOptions = itemOptions;
        }

        public List<ItemOptionTypeConfig> getItemOptionTypeConfigs() {
            return itemOptionTypeConfigs;
        }

        public void setItemOptionTypeConfigs(List<ItemOptionTypeConfig> itemOptionTypeConfigs) {
            this.itemOptionTypeConfigs = itemOptionTypeConfigs;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getDisplayQuantity() {
            return displayQuantity;
        }

        public void setDisplayQuantity(String displayQuantity) {
            this.displayQuantity = displayQuantity;
        }

        /**
         * Counts the selected options whose option type equals optionType.
         */
        public int getSelectedItemOptionsCountCount(Integer optionType) {
            int count = 0;
            // A null option list yields 0 rather than throwing.
            if (itemOptions != null) {
                for (ItemOption option : itemOptions) {
                    // Options with a null optionType are skipped, and a null argument matches
                    // nothing because equals(null) is false; equals is used rather than == because
                    // == on two Integer objects compares references and can fail for values
                    // outside the small cached range. For options of types 1 (selected), 1 (not
                    // selected) and 2 (selected), asking for type 1 gives 1.
                    if (option.isSelected() && option.getOptionType() != null && option.getOptionType().equals(optionType)) {
                        count++;
                    }
                }
            }
            // Only counts; it neither checks nor applies the min and max of any
            // ItemOptionTypeConfig.
            return count;
        }
    }

    /**
     * An extra option of a menu item; selected is set on the device.
     */
    public static class ItemOption implements Serializable {

        @SerializedName("itemOptionId")
        @Expose
        private Integer itemOptionId;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Matched against the argument of CurrentItem.getSelectedItemOptionsCountCount to count
         * picks per type.
         */
        @SerializedName("optionType")
        @Expose
        private Integer optionType;
        @SerializedName("optionTypeName")
        @Expose
        private String optionTypeName;
        /**
         * Cost of this extra alone; nothing here adds it to the item's cost.
         */
        @SerializedName("cost")
        @Expose
        private Integer cost;
        @SerializedName("originalCost")
        @Expose
        private Integer originalCost;
        /**
         * Numeric flag kept as received; this class neither filters inactive options nor
         * interprets the value.
         */
        @SerializedName("active")
        @Expose
        private Integer active;
        @SerializedName("outOfStock")
        @Expose
        private Boolean outOfStock;

        /**
         * Not exposed, so it starts false on every parsed option and must be set before counting
         * selections.
         */
        private boolean selected;

        public Integer getItemOptionId() {
            return itemOptionId;
        }

        public void setItemOptionId(Integer itemOptionId) {
            this.itemOptionId = itemOptionId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getOptionType() {
            return optionType;
        }

        public void setOptionType(Integer optionType) {
            this.optionType = optionType;
        }

        public String getOptionTypeName() {
            return optionTypeName;
        }

        public void setOptionTypeName(String optionTypeName) {
            this.optionTypeName = optionTypeName;
        }

        public Integer getCost() {
            return cost;
        }

        public void setCost(Integer cost) {
            this.cost = cost;
        }

        public Integer getOriginalCost() {
            return originalCost;
        }

        public void setOriginalCost(Integer originalCost) {
            this.originalCost = originalCost;
        }

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }

        /**
         * Returns the raw Boolean, which is null when the key is missing.
         */
        public Boolean getOutOfStock() {
            return outOfStock;
        }

        public void setOutOfStock(Boolean outOfStock) {
            this.outOfStock = outOfStock;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Minimum and maximum number of options the user may pick from one option type.
     */
    public static class ItemOptionTypeConfig implements Serializable {

        @SerializedName("itemOptionTypeId")
        @Expose
        private Integer itemOptionTypeId;
        @SerializedName("itemOptionTypeName")
        @Expose
        private String itemOptionTypeName;
        /**
         * Boxed bounds; either may be null when its key is absent, and nothing here checks min <=
         * max.
         */
        @SerializedName("min")
        @Expose
        private Integer min;
        @SerializedName("max")
        @Expose
        private Integer max;

        public Integer getItemOptionTypeId() {
            return itemOptionTypeId;
        }

        public void setItemOptionTypeId(Integer itemOptionTypeId) {
            this.itemOptionTypeId = itemOptionTypeId;
        }

        public String getItemOptionTypeName() {
            return itemOptionTypeName;
        }

        public void setItemOptionTypeName(String itemOptionTypeName) {
            this.itemOptionTypeName = itemOptionTypeName;
        }

        public Integer getMin() {
            return min;
        }

        public void setMin(Integer min) {
            this.min = min;
        }

        public Integer getMax() {
            return max;
        }

        public void setMax(Integer max) {
            this.max = max;
        }
    }
}
