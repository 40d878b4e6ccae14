/*
 * Drives the cafeteria cart screen: it sends quantity changes, refetches the detailed cart, places
 * orders and hands the results to a CartView. A quantity change edits the item at once and posts
 * only that item. On any failure the old quantity is restored; on success the cart is refetched by
 * the same session and cafeteria. Every successful cart fetch, and every refused order that comes
 * back with a cart, passes through sortFoodCartResponse, which regroups items by vendor into the
 * shared cartItems list before calling renderFoodCart. All network calls are enqueued, so results
 * reach the view later through its callbacks.
 */
package com.obsania.userapp.activity.module.cafeteria.cart.mvp;

import com.obsania.userapp.activity.module.cafeteria.cart.mvp.model.CreateOrderResonse;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse.CartItem;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartPresenter {
    private final CartView view;
    private final RetrofitInterface instance;
    /**
     * Scratch grouping of items by vendor id, cleared and rebuilt on every sort.
     */
    private Map<Integer, List<CartItem>> cartItemHashMap = new HashMap<>();
    /**
     * Flattened, vendor-ordered items passed to the view; the same list object is cleared and
     * refilled on each render, so a view that keeps it sees the new contents.
     */
    private List<CartItem> cartItems = new ArrayList<>();

    public CartPresenter(CartView view, RetrofitInterface instance) {
        this.view = view;
        this.instance = instance;
    }

    public void handleItemChange(CartItem cartItem, boolean isIncrement, final FoodCartResponse cartResponse) {
        // The quantity before the change is kept so a failed request can put it back; it is
        // unboxed in the arithmetic below, so it must not be null. For example 2 incremented sends
        // 3 and on failure returns to 2, while 1 decremented sends 0, as no bound is checked here.
        final Integer tempQuantity = cartItem.getQuantity();
        if (isIncrement) {
            cartItem.setQuantity(Integer.valueOf(tempQuantity + 1));
        } else {
            cartItem.setQuantity(Integer.valueOf(tempQuantity - 1));
        }
        // Wrapped in a one-element list because the request body takes a list of changed items.
        List<CartItem> changeItemArray = new ArrayList<>();
        changeItemArray.add(cartItem);
        changeFoodCartItem(cartResponse, changeItemArray, tempQuantity);
    }


    /**
     * Only the changed items are sent. Session and cafeteria come from the last cart response. When
     * the server does not take the change, the items get their old quantity back.
     */
    private void changeFoodCartItem(final FoodCartResponse cartResponse, final List<CartItem> cartItems, final Integer oldQuantity) {
        HashMap<Object, Object> hashMap = new HashMap<>();
        // client and parcel go out as the fixed values 1 and false on every change.
        hashMap.put("client", 1);
        hashMap.put("parcel", false);
        hashMap.put("cafeteria", cartResponse.getCafeteria());
        hashMap.put("cartItems", cartItems);
        hashMap.put("session", cartResponse.getSession());

        Call<FoodCartResponse> call = instance.changeFoodCartItem(hashMap);
        call.enqueue(new Callback<FoodCartResponse>() {
            @Override
            public void onResponse(Call<FoodCartResponse> call, Response<FoodCartResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorMsg() != null) {
                            restoreQuantity(cartItems, oldQuantity);
                            view.onApiFail();
                        } else {
                            // On success the local cart is not patched; the full cart is refetched
                            // and rendered again from the server's copy.
                            getCartItems(cartResponse);
                        }
                    } else {
                        restoreQuantity(cartItems, oldQuantity);
                        view.onApiFail();
                    }
                } else {
                    restoreQuantity(cartItems, oldQuantity);
                    view.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<FoodCartResponse> call, Throwable t) {
                restoreQuantity(cartItems, oldQuantity);
                view.onApiFail();
            }
        });
    }

    /**
     * Every item gets the same value, which matches the old state only because handleItemChange
     * passes a single item.
     */
    private void restoreQuantity(List<CartItem> items, Integer quantity) {
        for (CartItem item : items) {
            item.setQuantity(quantity);
        }
    }

    public void createOrder(FoodCartResponse cartResponse) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("session", cartResponse.getSession());
        map.put("cafeteria", cartResponse.getCafeteria());

        Call<CreateOrderResonse> call = instance.createFoodCartOrder(map);
        call.enqueue(new Callback<CreateOrderResonse>() {
            @Override
            public void onResponse(Call<CreateOrderResonse> call, Response<CreateOrderResonse> response) {
                if (response.isSuccessful()) {
                    CreateOrderResonse createOrderResonse = response.body();
                    if (createOrderResonse != null) {
                        // Status 0 means the order went through, and the created orders go to the
                        // view; the response block and its status must be non-null or this line
                        // throws.
                        if (createOrderResonse.getResponse().getStatus().equals(0)) {
                            view.onCreateOrderSuccess(createOrderResonse.getOrders());
                        } else {
                            // The cart returned with a refused order is rendered first, so the
                            // view already shows the server's current cart when handleCartFailure
                            // runs.
                            sortFoodCartResponse(createOrderResonse.getCart());
                            view.handleCartFailure(createOrderResonse);
                        }
                    } else {
                        view.onApiFail();
                    }
                } else {
                    view.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<CreateOrderResonse> call, Throwable t) {
                view.onApiFail();
            }
        });
    }

    public void getCartItems(FoodCartResponse cartResponse) {
        Call<FoodCartResponse> call = instance.getDetailedFoodCart(cartResponse.getSession(), cartResponse.getCafeteria());
        call.enqueue(new Callback<FoodCartResponse>() {
            @Override
            public void onResponse(Call<FoodCartResponse> call, Response<FoodCartResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        sortFoodCartResponse(response.body());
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
     * Groups items by vendor in a HashMap, copies them into a TreeMap to get ascending vendor ids,
     * sorts each group by CartItem's own ordering, then appends the groups in turn. Example: items
     * A (vendor 7), B (vendor 3) and C (vendor 7) give {7:[A,C], 3:[B]}, then the order 3, 7, and
     * the list [B, A, C] if A sorts before C. Vendor ids must be non-null, because a TreeMap with
     * natural ordering rejects null keys.
     */
    private void sortFoodCartResponse(FoodCartResponse cartResponse) {
        cartItems.clear();
        cartItemHashMap.clear();
        for (CartItem cartItem : cartResponse.getCartItems()) {
            if (cartItemHashMap.containsKey(cartItem.getVendorId())) {
                cartItemHashMap.get(cartItem.getVendorId()).add(cartItem);
            } else {
                List<CartItem> cartItems = new ArrayList<>();
                cartItems.add(cartItem);
                cartItemHashMap.put(cartItem.getVendorId(), cartItems);
            }
        }
        Map<Integer, List<CartItem>> treeMap = new TreeMap<>();
        treeMap.putAll(cartItemHashMap);
        for (Map.Entry<Integer, List<CartItem>> entry : treeMap.entrySet()) {
            Collections.sort(entry.getValue());
            cartItems.addAll(entry.getValue());
        }

        view.renderFoodCart(cartResponse, cartItems);
    }
}
