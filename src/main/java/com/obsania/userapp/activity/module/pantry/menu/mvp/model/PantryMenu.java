/*
 * Gson maps a menu category's name and its items. Each Item carries a list of Option and a list of
 * OptionTypeConfig, and each Option refers to its OptionType. getSelectedItemOptionsCountCount
 * counts an item's selected options by OptionType id, the kind of id a config holds in
 * itemOptionTypeId, so the count can be checked against that config's min and max. quantity,
 * displayQuantity and selected have no @Expose and are set on the device. The nested classes are
 * Serializable, so an Item can travel in an Intent with its options, but PantryMenu itself is not.
 */
package com.obsania.userapp.activity.module.pantry.menu.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One category of a pantry's current menu with its items.
 */
public class PantryMenu {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Null when the category has no items key.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * A menu item. quantity and displayQuantity are filled on the device from the cart.
     */
    public static class Item implements Serializable {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("dishType")
        @Expose
        private Integer dishType;
        @SerializedName("active")
        @Expose
        private Integer active;
        /**
         * Boxed, so it may be null; using it directly in an if condition throws
         * NullPointerException when it is missing.
         */
        @SerializedName("outOfStock")
        @Expose
        private Boolean outOfStock;
        @SerializedName("options")
        @Expose
        private List<Option> options;
        /**
         * Linked to options through itemOptionTypeId, not by list position; null when the key is
         * absent.
         */
        @SerializedName("optionTypeConfigs")
        @Expose
        private List<OptionTypeConfig> optionTypeConfigs;

        /**
         * Both are kept as strings and never parsed in this class. They are null until set, so a
         * caller doing arithmetic must parse them and handle null.
         */
        private String quantity;
        private String displayQuantity;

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

        public Boolean getOutOfStock() {
            return outOfStock;
        }

        public void setOutOfStock(Boolean outOfStock) {
            this.outOfStock = outOfStock;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        public List<OptionTypeConfig> getOptionTypeConfigs() {
            return optionTypeConfigs;
        }

        public void setOptionTypeConfigs(List<OptionTypeConfig> optionTypeConfigs) {
            this.optionTypeConfigs = optionTypeConfigs;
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
         * Counts the selected options whose option type id equals optionTypeId.
         */
        public int getSelectedItemOptionsCountCount(Integer optionTypeId) {
            // The count stays 0 when options is null, so an item without options reports 0 for
            // every type.
            int count = 0;
            if (options != null) {
                // Example: options A (type 3, selected), B (type 3, not selected) and C (type 5,
                // selected) give 1 for optionTypeId 3. A null optionTypeId gives 0, because
                // equals(null) is false.
                for (Option option : options) {
                    // The null checks run left to right before getId().equals, so an option with
                    // no type, or a type with no id, is skipped instead of throwing.
                    if (option.isSelected() && option.getOptionType() != null
                            && option.getOptionType().getId() != null
                            && option.getOptionType().getId().equals(optionTypeId)) {
                        count++;
                    }
                }
            }
            return count;
        }
    }

    /**
     * An option of a menu item; selected is set on the device.
     */
    public static class Option implements Serializable {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("active")
        @Expose
        private Integer active;
        @SerializedName("outOfStock")
        @Expose
        private Boolean outOfStock;
        /**
         * Nullable; getSelectedItemOptionsCountCount skips options whose type or type id is
         * missing.
         */
        @SerializedName("optionType")
        @Expose
        private OptionType optionType;

        /**
         * Primitive boolean, so it is false until setSelected is called; only options with true
         * here are counted.
         */
        private boolean selected;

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

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }

        public Boolean getOutOfStock() {
            return outOfStock;
        }

        public void setOutOfStock(Boolean outOfStock) {
            this.outOfStock = outOfStock;
        }

        public OptionType getOptionType() {
            return optionType;
        }

        public void setOptionType(OptionType optionType) {
            this.optionType = optionType;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * The type an option belongs to.
     */
    public static class OptionType implements Serializable {

        /**
         * Compared by value with equals when counting selected options, so two separate OptionType
         * objects with the same id count as one type.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;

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
    }

    /**
     * Minimum and maximum number of options the user may pick from one option type.
     */
    public static class OptionTypeConfig implements Serializable {

        /**
         * The option type this rule applies to; passing it to
         * Item.getSelectedItemOptionsCountCount gives the count to test against min and max.
         */
        @SerializedName("itemOptionTypeId")
        @Expose
        private Integer itemOptionTypeId;
        /**
         * Boxed, so a missing bound arrives as null and must be checked before it is compared as
         * an int.
         */
        @SerializedName("min")
        @Expose
        private Integer min;
        /**
         * Boxed like min and null when the server omits it.
         */
        @SerializedName("max")
        @Expose
        private Integer max;

        public Integer getItemOptionTypeId() {
            return itemOptionTypeId;
        }

        public void setItemOptionTypeId(Integer itemOptionTypeId) {
            this.itemOptionTypeId = itemOptionTypeId;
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
