/*
 * Loads the cafeteria menu together with the user's food cart, and sends each add or remove tap to
 * the server. Startup reuses an existing cart by session id or creates a new one, then fetches the
 * vendor's menu. Cart quantities are merged into the menu items before both go to the view. Every
 * successful cart change reloads the menu with the cart the server returned, so the screen always
 * shows server totals. The presenter keeps no cart of its own: callers pass the current
 * FoodCartResponse back in, and all requests run asynchronously through Retrofit callbacks.
 */
package com.obsania.userapp.activity.module.cafeteria.menu.mvp;

import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.CartItem;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.VendorMenu;
import com.obsania.userapp.activity.module.cafeteria.menuoptions.mvp.CartItemOption;
import com.obsania.userapp.activity.module.cafeteria.vendor.mvp.Vendors.Vendor;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuPresenter {

    /**
     * The view receives render results, failures and option prompts, and instance issues every
     * HTTP request.
     */
    private final MenuView view;
    private final RetrofitInterface instance;

    public MenuPresenter(MenuView v, RetrofitInterface i) {
        view = v;
        instance = i;
    }

    /**
     * Creates a cart session for the vendor's cafeteria with client 1 and parcel false fixed. A
     * success with no errorMsg chains straight into getVendorMenu with the new cart. Any other
     * outcome ends in onApiFail.
     */
    public void createSessionAndGetVendorMenu(final Vendor vendor) {
        HashMap<String, Object> foodCartBody = new HashMap<>();
        foodCartBody.put("client", 1);
        foodCartBody.put("parcel", false);
        foodCartBody.put("cafeteria", vendor.getCafeteria().getId());
        foodCartBody.put("comment", "testing");

        instance.getfoodCartSession(foodCartBody).enqueue(new Callback<FoodCartResponse>() {
            @Override
            public void onResponse(Call<FoodCartResponse> call, Response<FoodCartResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // An HTTP 2xx response whose body carries errorMsg still counts as a
                        // failure.
                        if (response.body().getErrorMsg() != null) {
                            view.onApiFail();
                        } else {
                            getVendorMenu(vendor, response.body());
                        }
                    } else {
                        view.onApiFail();
                    }
                } else {
                    view.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<FoodCartResponse> call, Throwable t) {
                view.onApiFail();
            }
        });

    }

    /**
     * Tries to reuse the cart for this session. Every failure falls back to creating a new
     * session: a non-2xx status, a null body, an errorMsg or a network error. This lets a caller
     * start here without knowing whether a cart exists.
     */
    public void getExistingFoodCart(final Vendor vendor, String sessionId) {
        // The cart's cafeteria id is sent as a string here, as the path names it.
        instance.getFoodCart(sessionId, vendor.getCafeteria().getId() + "").enqueue(new Callback<FoodCartResponse>() {
            @Override
            public void onResponse(Call<FoodCartResponse> call, Response<FoodCartResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() == null || response.body().getErrorMsg() != null) {
                        //foodcart doesnot exists with vendorid
                        createSessionAndGetVendorMenu(vendor);
                    } else {
                        getVendorMenu(vendor, response.body());
                    }
                } else {
                    createSessionAndGetVendorMenu(vendor);
                }

            }

            @Override
            public void onFailure(Call<FoodCartResponse> call, Throwable t) {
                createSessionAndGetVendorMenu(vendor);

            }
        });
    }

    /**
     * Fetches the menu by vendor id and passes the given cart through unchanged. The cart must be
     * final so the anonymous callback can use it.
     */
    public void getVendorMenu(Vendor vendor, final FoodCartResponse foodCartResponse) {
        instance.getVendorMenu(vendor.getId()).enqueue(new Callback<List<VendorMenu>>() {
            @Override
            public void onResponse(Call<List<VendorMenu>> call, Response<List<VendorMenu>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        handleFoodCartMenu(response.body(), foodCartResponse);
                    } else {
                        view.onApiFail();
                    }
                } else {
                    view.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<List<VendorMenu>> call, Throwable t) {
                view.onApiFail();
            }
        });
    }

    /**
     * Mutates the menu items in place and then renders. When the cart is null or empty, items keep
     * the quantities the server sent.
     */
    private void handleFoodCartMenu(List<VendorMenu> menu, FoodCartResponse foodCartResponse) {
        //initialize quantity
        if (foodCartResponse.getCartItems() != null && !foodCartResponse.getCartItems().isEmpty()) {
            for (VendorMenu m : menu) {
                for (VendorMenu.CurrentItem item : m.getCurrentItems()) {
                    int qty = 0;
                    // Each menu item is checked against every cart line by item id, so ids must
                    // not be null. For example, item 7 in two cart lines with quantities 2 and 3
                    // ends with displayQuantity "5", the sum, while quantity holds "3", from the
                    // last matching line.
                    for (FoodCartResponse.CartItem cartItem : foodCartResponse.getCartItems()) {
                        if (cartItem.getItemId().equals(item.getItemId())) {
                            qty = qty + cartItem.getQuantity();

                            item.setQuantity(cartItem.getQuantity() + "");
                        }else{
                            item.setDisplayQuantity("0");
                        }
                    }
                    item.setDisplayQuantity(qty+"");

                }
            }
        }

        view.renderVendorMenu(menu, foodCartResponse);

    }

    /**
     * With no cart, the tap is not applied; a session is created and the menu reloads instead. The
     * lookup takes the first cart line with the same item id, whatever its options.
     */
    public void handleSelectedItem(final VendorMenu.CurrentItem item, final boolean isAdd, final Vendor vendor, final FoodCartResponse foodCartResponse) {
        if (foodCartResponse != null) {
            FoodCartResponse.CartItem cartItem = null;
            boolean isPresent = false;
            //check if present
            if (foodCartResponse.getCartItems() != null && !foodCartResponse.getCartItems().isEmpty()) {
                for (FoodCartResponse.CartItem cItem : foodCartResponse.getCartItems()) {
                    if (cItem.getItemId().equals(item.getItemId())) {
                        cartItem = cItem;
                        isPresent = true;
                        break;
                    }
                }
            }
            // Adding has four cases. An existing line without options is raised by one. An
            // existing line with options goes to the user to choose between repeating it and
            // making a new line. A missing item without options is posted as a new line. A missing
            // item with options opens the options screen, with cartItem still null.
            if (isAdd) {
                if (isPresent) {
                    if (item.getItemOptions().isEmpty()) {
                        //modify, just reduce or increase quantity
                        int qty = cartItem.getQuantity();
                        if (isAdd) {
                            qty++;
                        } else {
                            qty--;
                        }

                        cartItem.setQuantity(qty);
                        updateCartFromFoodCartResponse(vendor, cartItem, foodCartResponse);
                    } else {
                        //item is already present ask user to make entirely new item
                        view.askUserToAddSameItem(item, cartItem);
                    }
                } else {
                    if (item.getItemOptions().isEmpty()) {
                        //add cart item
                        updateCart(item, foodCartResponse, vendor, isAdd);
                    } else {
                        view.sendToMenuOptionActivity(item, cartItem);
                    }
                }
            } else {
                //modify, just reduce or increase quantity
                int qty = cartItem.getQuantity();
                if (isAdd) {
                    qty++;
                } else {
                    qty--;
                }

                // Removing assumes the item is already in the cart, since cartItem is only set by
                // the lookup. The first matching line drops by one and is sent as is, so a
                // quantity of 1 is sent as 0.
                cartItem.setQuantity(qty);
                updateCartFromFoodCartResponse(vendor, cartItem, foodCartResponse);
            }


        } else {
            //foodcart is not created
            createSessionAndGetVendorMenu(vendor);
        }
    }

    /**
     * Sends only this one cart line, with its already-changed quantity, under the cart's cafeteria
     * and session. On success the menu reloads with the returned cart.
     */
    public void updateCartFromFoodCartResponse(final Vendor vendor, FoodCartResponse.CartItem item, FoodCartResponse foodCartResponse) {
        List<FoodCartResponse.CartItem> cartItemList = new ArrayList<>();

        cartItemList.add(item);
        HashMap<Object, Object> changeCartBody = new HashMap<>();
        changeCartBody.put("client", 1);
        changeCartBody.put("parcel", false);
        changeCartBody.put("cafeteria", foodCartResponse.getCafeteria());
        changeCartBody.put("cartItems", cartItemList);
        changeCartBody.put("session", foodCartResponse.getSession());

        instance.changeFoodCartItem(changeCartBody).enqueue(new Callback<FoodCartResponse>() {
            @Override
            public void onResponse(Call<FoodCartResponse> call, Response<FoodCartResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorMsg() != null) {
                            view.onApiFail();
                        } else {
                            getVendorMenu(vendor, response.body());
                        }

                    } else {
                        view.onApiFail();
                    }
                } else {
                    view.onApiFail();
                }

            }

            @Override
            public void onFailure(Call<FoodCartResponse> call, Throwable t) {
                view.onApiFail();
            }
        });

    }

    /**
     * Builds a new cart line from a menu item, keeping only the ids of selected options. The
     * starting quantity comes from the item's quantity string, with null or empty read as 0, and
     * then moves by one. For example, "2" with isAdd gives 3. A non-numeric string throws
     * NumberFormatException.
     */
    public void updateCart(VendorMenu.CurrentItem item, FoodCartResponse foodCartResponse, final Vendor vendor, boolean isAdd) {
        List<CartItemOption> itemOptions = new ArrayList<>();
        List<CartItem> cartItemList = new ArrayList<>();

        for (VendorMenu.ItemOption i : item.getItemOptions()) {
            if (i.isSelected()) {
                itemOptions.add(new CartItemOption(i.getItemOptionId()));
            }
        }

        int qty = 0;

        if (item.getQuantity() != null && !item.getQuantity().equals("")) {
            qty = Integer.parseInt(item.getQuantity());
        }

        if (isAdd) {
            qty++;
        } else {
            qty--;
        }
        // The list always holds a single line.
        cartItemList.add(new CartItem(item.getItemId(), qty, false, itemOptions));
        changeFoodCartItem(foodCartResponse, cartItemList, vendor);

    }

    /**
     * Sends the same request body as updateCartFromFoodCartResponse, but for new CartItem models
     * rather than lines taken from the cart response.
     */
    private void changeFoodCartItem(FoodCartResponse foodCartResponse, List<CartItem> cartItemList, Vendor vendor) {

        HashMap<Object, Object> changeCartBody = new HashMap<>();
        changeCartBody.put("client", 1);
        changeCartBody.put("parcel", false);
        changeCartBody.put("cafeteria", foodCartResponse.getCafeteria());
        changeCartBody.put("cartItems", cartItemList);
        changeCartBody.put("session", foodCartResponse.getSession());

        instance.changeFoodCartItem(changeCartBody).enqueue(new Callback<FoodCartResponse>() {
            @Override
            public void onResponse(Call<FoodCartResponse> call, Response<FoodCartResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        if (response.body().getErrorMsg() != null) {
                            view.onApiFail();
                        } else {
                            getVendorMenu(vendor, response.body());
                        }

                    } else {
                        view.onApiFail();
                    }
                } else {
                    view.onApiFail();
                }

            }

            @Override
            public void onFailure(Call<FoodCartResponse> call, Throwable t) {
                view.onApiFail();
            }
        });
    }

    /**
     * Handles an item whose options were chosen while a line for it is already in the cart. The
     * item's option list is first replaced by only the selected options, which changes the menu
     * item itself. Later size and id checks therefore ignore unselected options. If the given line
     * matches, it is raised by one; otherwise the whole cart is searched.
     */
    public void checkItemOptionsAndUpdate(FoodCartResponse.CartItem cartItem, VendorMenu.CurrentItem currentItem, FoodCartResponse foodCartResponse, Vendor vendor) {
        List<VendorMenu.ItemOption> selectedItemOptions = new ArrayList<>();
        for (VendorMenu.ItemOption i : currentItem.getItemOptions()) {
            if (i.isSelected()) {
                selectedItemOptions.add(i);
            }
        }

        currentItem.setItemOptions(selectedItemOptions);

        // A different option count means a different option set, so this line cannot be reused.
        if (cartItem.getCartItemOptions().size() != currentItem.getItemOptions().size()) {
            checkItemPresentInCart(currentItem, foodCartResponse, vendor);
        } else {
            if (verifyOptionsIds(currentItem, cartItem)) {
                //same options, just increase quantity
                int qty = cartItem.getQuantity();
                qty++;
                cartItem.setQuantity(qty);
                updateCartFromFoodCartResponse(vendor, cartItem, foodCartResponse);

            } else {
                checkItemPresentInCart(currentItem, foodCartResponse, vendor);
            }

        }

    }

    /**
     * Looks for any line with the same item id and the same option count and ids. Unlike
     * handleSelectedItem, this loop does not null-check getCartItems.
     */
    private void checkItemPresentInCart(VendorMenu.CurrentItem currentItem, FoodCartResponse foodCartResponse, Vendor vendor) {
        FoodCartResponse.CartItem cartItem = null;
        for (FoodCartResponse.CartItem cItem : foodCartResponse.getCartItems()) {
            if (cItem.getItemId().equals(currentItem.getItemId())) {
                if (cItem.getCartItemOptions().size() == currentItem.getItemOptions().size()
                        && verifyOptionsIds(currentItem, cItem)) {
                    cartItem = cItem;
                    break;
                }
            }
        }

        if (cartItem != null) {
            int qty = cartItem.getQuantity();
            qty++;
            cartItem.setQuantity(qty);
            updateCartFromFoodCartResponse(vendor, cartItem, foodCartResponse);

        } else {
            // Quantity is reset to "0" before the new line is built, so updateCart sends 1 instead
            // of adding to the count shown on the menu item.
            currentItem.setQuantity("0");
            updateCart(currentItem, foodCartResponse, vendor, true);
        }
    }

    /**
     * Compares the option ids of a menu item and a cart line. Callers check that the two lists are
     * the same size before calling, and the result relies on that check. If both lists are empty
     * the result is true. If only the menu item's list is empty the result is false.
     */
    private boolean verifyOptionsIds(VendorMenu.CurrentItem currentItem, FoodCartResponse.CartItem cartItem) {
        List<Object> currentItemIds = new ArrayList<>();
        List<Object> cartItemIds = new ArrayList<>();

        for (VendorMenu.ItemOption i : currentItem.getItemOptions()) {
            currentItemIds.add(i.getItemOptionId());
        }

        for (FoodCartResponse.CartItemOption i : cartItem.getCartItemOptions()) {
            cartItemIds.add(i.getItemOptionId());
        }

        //sorting not needed because removeAll compares with each object and doesn't go by index

        if (currentItemIds.isEmpty() && cartItemIds.isEmpty()) {
            return true;
        } else if (currentItemIds.isEmpty() && !cartItemIds.isEmpty()) {
            return false;
        } else {
            // For example, menu ids [4, 9] against cart ids [9, 4] leave nothing, which gives
            // true. Against [4, 5] they leave [9], which gives false.
            currentItemIds.removeAll(cartItemIds);
            //all removed then the items are same else not same
            return currentItemIds.isEmpty();
        }
    }
}
