/*
 * Loads a pantry's menu over Retrofit, marks each item with the quantity already held in the
 * shared cart list, and hands both to the view. Cart changes from item rows (handleSelectedItem)
 * or from an option choice (checkItemOptionsAndUpdate) edit that list in place, then call
 * getPantryMenu again. Every change therefore ends in a fresh fetch and re-render rather than a
 * local view update. The cart list is the state all methods share; updatePantryCartItemList can
 * swap it, and handleSelectedItem ignores selections while it is null.
 */
package com.obsania.userapp.activity.module.pantry.menu.mvp;

import android.util.Log;

import com.obsania.userapp.activity.module.pantry.cart.PantryCartItemModel;
import com.obsania.userapp.activity.module.pantry.menu.mvp.model.PantryMenu;
import com.obsania.userapp.activity.module.pantry.pantryList.mvp.PantryModel;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PantryMenuPresenter {

    private final PantryMenuView view;

    private final RetrofitInterface instance;

    /**
     * Mutated in place by adds, removals and quantity changes; the view receives this same list in
     * refreshFoodCart.
     */
    private List<PantryCartItemModel> foodCartItemList;

    private final PantryModel pantry;

    public PantryMenuPresenter(PantryMenuView view,
                               RetrofitInterface instance,
                               List<PantryCartItemModel> foodCartItemList,
                               PantryModel pantry) {
        this.view = view;
        this.instance = instance;
        this.foodCartItemList = foodCartItemList;
        this.pantry = pantry;
    }

    public void updatePantryCartItemList(List<PantryCartItemModel> foodCartItemList) {
        this.foodCartItemList = foodCartItemList;
    }

    public void getPantryMenu(PantryModel pantry) {
        Log.d("", "getPantryMenu: " + pantry.getId());

        // An unsuccessful status, a null body or a network failure each ends in onApiFail; only a
        // non-null body reaches handleFoodCartMenu.
        instance.getPantryMenu(pantry.getId()).enqueue(new Callback<List<PantryMenu>>() {
            @Override
            public void onResponse(Call<List<PantryMenu>> call, Response<List<PantryMenu>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        handleFoodCartMenu(response.body());
                    } else {
                        view.onApiFail();
                    }
                } else {
                    view.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<List<PantryMenu>> call, Throwable t) {
                view.onApiFail();
            }
        });

    }

    private void handleFoodCartMenu(List<PantryMenu> menuList) {

        // With no cart entries, items are passed on with the quantity fields they arrived with.
        if (foodCartItemList != null && !foodCartItemList.isEmpty()) {
            for (PantryMenu menu : menuList) {
                for (PantryMenu.Item item : menu.getItems()) {
                    int quantity = 0;
                    for (PantryCartItemModel cartItem : foodCartItemList) {
                        // Several cart entries can share an item id when their options differ. The
                        // display quantity is their sum, while quantity ends as the last match's
                        // count, e.g. entries of 2 and 1 give display "3" and quantity "1". The
                        // "0" written for non-matching entries is overwritten after the loop.
                        if (cartItem.getItemId().equals(item.getId())) {
                            quantity += cartItem.getQuantity();
                            item.setQuantity(cartItem.getQuantity() + "");
                        } else {
                            item.setDisplayQuantity("0");
                        }
                    }
                    item.setDisplayQuantity(quantity + "");
                }
            }
        }

        // On each successful fetch, the cart is refreshed before the menu is rendered.
        view.refreshFoodCart(foodCartItemList);
        view.renderPantryMenu(menuList);
    }

    public void handleSelectedItem(PantryMenu.Item item, boolean isPlusSign, PantryModel pantry) {
        if (foodCartItemList != null){
            boolean isPresentInCart = false;
            PantryCartItemModel cartItem = null;
            // Matching here uses the item id only, so the first cart entry with that id is taken,
            // whatever its options.
            if (!foodCartItemList.isEmpty()) {
                for (PantryCartItemModel items : foodCartItemList) {
                    if (items.getItemId().equals(item.getId())) {
                        isPresentInCart = true;
                        cartItem = items;
                        break;
                    }
                }
            }

            if (isPlusSign) {
                // Items with options are not incremented directly. An existing one asks the user
                // whether to repeat it; a new one goes to option selection with a null cart entry.
                if (isPresentInCart) {
                    if (item.getOptions().isEmpty()) {
                        int quantity = cartItem.getQuantity();
                        quantity = isPlusSign ? quantity + 1 : quantity - 1;
                        cartItem.setQuantity(quantity);
                        updateCartFromFoodCartResponse(pantry, cartItem);
                    } else {
                        view.askUserToAddSameItem(item, cartItem);
                    }
                } else {
                    if (item.getOptions().isEmpty()) {
                        updateCart(item, pantry, isPlusSign);
                    } else {
                        view.sendToMenuOptionActivity(item, cartItem);
                    }
                }
            } else {
                // Decrement expects a matching cart entry; the child adapter sends it only when
                // the row shows a non-zero quantity.
                int quantity = cartItem.getQuantity();
                quantity = isPlusSign ? quantity + 1 : quantity - 1;
                cartItem.setQuantity(quantity);
                updateCartFromFoodCartResponse(pantry, cartItem);
            }
        }
    }

    /**
     * Replaces the matching entry at the same index, keeping cart order, and a quantity of 0
     * removes it. A match needs the same item id and the same set of option ids.
     */
    public void updateCartFromFoodCartResponse(PantryModel pantry, PantryCartItemModel cartItem) {
        // With no matching entry the list is left unchanged, but the menu is still refetched.
        for (PantryCartItemModel foodCartItem : foodCartItemList) {

            if (foodCartItem.getItemId().equals(cartItem.getItemId()) &&
                    sameOptionIds(foodCartItem.getOrderItemOptions(), cartItem.getOrderItemOptions())) {

                // The list is modified inside its own for-each loop, so the break right after is
                // required; continuing would throw ConcurrentModificationException on the next
                // step.
                int index = foodCartItemList.indexOf(foodCartItem);
                foodCartItemList.remove(index);
                Log.d("", "updateCartFromFoodCartResponse: " + cartItem.getQuantity());
                if (cartItem.getQuantity() != 0) {
                    foodCartItemList.add(index, cartItem);
                }
                break;
            }
        }

        getPantryMenu(pantry);
    }

    private boolean sameOptionIds(List<PantryCartItemModel.OrderItemOptions> first,
                                  List<PantryCartItemModel.OrderItemOptions> second) {
        // Ids are compared regardless of order, e.g. [2,5] matches [5,2]; neither list may be
        // null.
        List<Integer> firstIds = new ArrayList<>();
        List<Integer> secondIds = new ArrayList<>();
        for (PantryCartItemModel.OrderItemOptions option : first) {
            firstIds.add(option.getItemOptionId());
        }
        for (PantryCartItemModel.OrderItemOptions option : second) {
            secondIds.add(option.getItemOptionId());
        }
        return firstIds.size() == secondIds.size()
                && firstIds.containsAll(secondIds) && secondIds.containsAll(firstIds);
    }


    public void updateCart(PantryMenu.Item item, PantryModel pantry, boolean isPlusSign) {

        // OrderItemOptions is an inner class, so each selected option needs an enclosing
        // PantryCartItemModel instance, created here only for that purpose.
        List<PantryCartItemModel.OrderItemOptions> orderOptionList = new ArrayList<>();
        List<PantryCartItemModel> cartItemObjectList = new ArrayList<>();
        for (PantryMenu.Option option : item.getOptions()) {
            if (option.isSelected()) {
                PantryCartItemModel cartItem = new PantryCartItemModel();
                PantryCartItemModel.OrderItemOptions orderItemOption = cartItem.new OrderItemOptions(option.getId());
                orderItemOption.setName(option.getName());
                orderOptionList.add(orderItemOption);
            }
        }

        int quantity = 0;
        // A missing or empty quantity counts as 0, e.g. "" with plus gives 1, and "2" with plus
        // gives 3.
        if (item.getQuantity() != null && !item.getQuantity().equals("")) {
            quantity = Integer.parseInt(item.getQuantity());
        }
        quantity = isPlusSign ? quantity + 1 : quantity - 1;
        PantryCartItemModel objectItem = new PantryCartItemModel(item.getId(), quantity, orderOptionList);
        objectItem.setPantryName(pantry.getName());
        objectItem.setPantryId(pantry.getId());
        objectItem.setName(item.getName());
        cartItemObjectList.add(objectItem);
        changeFoodCartItem(cartItemObjectList, pantry);
    }

    private void changeFoodCartItem(List<PantryCartItemModel> cartItems, PantryModel pantry) {
        // Always appends a new entry, without merging with any existing entry for the same item.
        for (PantryCartItemModel cartItem : cartItems) {
            foodCartItemList.add(cartItem);
        }

        getPantryMenu(pantry);
    }


    public void checkItemOptionsAndUpdate(PantryCartItemModel cartItem,
                                          PantryMenu.Item item,
                                          PantryModel pantry) {

        // The item's option list is replaced by its selected options only, so later checks and
        // updateCart see just the user's choices.
        List<PantryMenu.Option> list = new ArrayList<>();
        for (PantryMenu.Option option : item.getOptions()) {
            if (option.isSelected()) {
                list.add(option);
            }
        }
        item.setOptions(list);

        // A differing option count skips the given entry and searches the whole cart. An equal
        // count with matching ids increments the given entry in place.
        if (cartItem.getOrderItemOptions().size() != item.getOptions().size()) {
            checkItemPresentInCart(item, pantry);
        } else {

            if (verifyOptionsIds(item, cartItem)) {
                cartItem.setQuantity(cartItem.getQuantity() + 1);
                updateCartFromFoodCartResponse(pantry, cartItem);
            } else {
                checkItemPresentInCart(item, pantry);
            }

        }
    }

    private void checkItemPresentInCart(PantryMenu.Item item, PantryModel pantry) {
        PantryCartItemModel cartItem = null;
        boolean isPresentInCart = false;
        for (PantryCartItemModel items : foodCartItemList) {
            // Here both the item id and the option ids must match, unlike the id-only lookup in
            // handleSelectedItem.
            if (items.getItemId().equals(item.getId()) && verifyOptionsIds(item, items)) {
                isPresentInCart = true;
                cartItem = items;
                break;
            }
        }

        if (isPresentInCart) {
            cartItem.setQuantity(cartItem.getQuantity() + 1);
            updateCartFromFoodCartResponse(pantry, cartItem);
        } else {
            // Resetting quantity to "0" makes updateCart create the new entry with quantity 1.
            item.setQuantity("0");
            updateCart(item, pantry, true);
        }
    }

    /**
     * True when every item option id also appears on the cart entry, and also when both are empty.
     * The option counts must match, e.g. item {a} against cart {a,b} gives false.
     */
    private boolean verifyOptionsIds(PantryMenu.Item item, PantryCartItemModel cartItem) {
        List<Integer> itemOptionIds = new ArrayList<>();
        List<Integer> cartItemOptionIds = new ArrayList<>();
        for (PantryMenu.Option option : item.getOptions()) {
            itemOptionIds.add(option.getId());
        }

        for (PantryCartItemModel.OrderItemOptions cartItemOptionsFromCart : cartItem.getOrderItemOptions()) {
            cartItemOptionIds.add(cartItemOptionsFromCart.getItemOptionId());
        }

        if (itemOptionIds.isEmpty() && cartItemOptionIds.isEmpty()) {
            return true;
        } else if (itemOptionIds.isEmpty() && !cartItemOptionIds.isEmpty()) {
            return false;
        } else if (itemOptionIds.size() != cartItemOptionIds.size()) {
            return false;
        } else {
            // removeAll drops matches by Integer value; with equal sizes, e.g. item {3,4} against
            // cart {4,3}, nothing is left and the result is true.
            itemOptionIds.removeAll(cartItemOptionIds);
        }
        return itemOptionIds.isEmpty();
    }
}
