/*
 * Lists one customer's shop products in a two-column grid, loaded page by page using the customer
 * id. onCreate reads "customerId" from the arguments. onCreateView binds the adapter to the
 * products list and calls getUserShop for the first page when that list is empty. Its scroll
 * listener then calls loadMoreItems for later pages. Both loaders use currentPage and append to
 * products. isLoading and loadMoreData gate paging, and the "no data" text is shown only when the
 * first page is empty.
 */
package com.torrovo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuyenmonkey.mkloader.MKLoader;
import com.torrovo.Controller.Controller;
import com.torrovo.Interface.OnItemClickListenerWithType;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.torrovo.Pojo.userShop.DataItem;
import com.torrovo.Pojo.userShop.UserShopProductResponse;
import com.torrovo.Utils.Utils;
import com.torrovo.adapter.UserShopAdapter;
import com.torrovo.luluandsky.ProductDetailsActivityNew;
import com.torrovo.luluandsky.R;
import com.torrovo.support.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserShopFragment extends Fragment implements OnItemClickListenerWithType {

    Context context;
    SessionManager sessionManager;
    UserShopAdapter userShopAdapter;
    TextView tv_no_data;
    String customerId;
    MKLoader mk_loader;
    RecyclerView recyclerView_ProductList;
    GridLayoutManager gridLayoutManager;
    /**
     * Created with the fragment rather than the view, so the products survive when onCreateView
     * runs again on the same instance.
     */
    List<DataItem> products = new ArrayList<>();
    /**
     * Set by the scroll listener and cleared by loadMoreItems' callbacks; getUserShop never
     * touches it.
     */
    private boolean isLoading = false;
    private boolean loadMoreData = true;
    /**
     * Page 1 is fetched by getUserShop, and each scroll-triggered fetch increments this first, so
     * the next request is for page 2.
     */
    private int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customerId = getArguments().getString("customerId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_shop, container, false);
        context = getActivity();
        sessionManager = new SessionManager(context);
        tv_no_data = view.findViewById(com.cyranor.scan.R.id.tv_no_data);
        mk_loader = view.findViewById(R.id.mk_loader);
        recyclerView_ProductList = view.findViewById(R.id.recyclerView_ProductList);
        userShopAdapter = new UserShopAdapter(context, products, this);
        gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView_ProductList.setLayoutManager(gridLayoutManager);
        recyclerView_ProductList.setAdapter(userShopAdapter);
        // Skips the first-page request when products are already held, such as when the view is
        // rebuilt, so items are not duplicated.
        if (products.isEmpty()) {
            getUserShop();
        }

        recyclerView_ProductList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLoading)
                    return;
                if (!loadMoreData) return;
                // A fetch starts when the last visible position is the final index; with 20
                // products that is position 19.
                if (products.size() - 1 == Utils.getLastVisiblePosition(recyclerView)) {
                    isLoading = true;
                    currentPage++;
                    loadMoreItems();
                }
            }
        });
        return view;
    }

    private void getUserShop() {
        mk_loader.setVisibility(View.VISIBLE);
        Retrofit retrofitClientUser = RetrofitClient.getRetrofitClientUser(sessionManager.getHeaderAuth());
        Controller controller = retrofitClientUser.create(Controller.class);
        // Uses currentPage, which is still 1 here, so this always requests the first page.
        Call<UserShopProductResponse> call = controller.getUserShopProductList(customerId, currentPage);
        call.enqueue(new Callback<UserShopProductResponse>() {
            @Override
            public void onResponse(Call<UserShopProductResponse> call, Response<UserShopProductResponse> response) {
                mk_loader.setVisibility(View.GONE);
                if (response.body() != null) {
                    List<DataItem> data = response.body().getData();
                    // A non-empty first page hides the "no data" text and fills the grid; an empty
                    // first page shows that text instead.
                    if (data.size() > 0) {
                        tv_no_data.setVisibility(View.INVISIBLE);
                        products.addAll(response.body().getData());
                        userShopAdapter.notifyDataSetChanged();
                    } else {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserShopProductResponse> call, Throwable t) {
                t.printStackTrace();
                mk_loader.setVisibility(View.GONE);
            }
        });
    }

    private void loadMoreItems() {
        mk_loader.setVisibility(View.VISIBLE);
        Retrofit retrofitClientUser = RetrofitClient.getRetrofitClientUser(sessionManager.getHeaderAuth());
        Controller controller = retrofitClientUser.create(Controller.class);
        Call<UserShopProductResponse> call = controller.getUserShopProductList(customerId, currentPage);
        call.enqueue(new Callback<UserShopProductResponse>() {
            @Override
            public void onResponse(Call<UserShopProductResponse> call, Response<UserShopProductResponse> response) {
                mk_loader.setVisibility(View.GONE);
                // Cleared before the body is examined, so a null body also re-enables
                // scroll-triggered loading.
                isLoading = false;
                if (response.body() != null) {
                    List<DataItem> data = response.body().getData();
                    if (data.size() > 0) {
                        products.addAll(response.body().getData());
                        userShopAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends paging, and the scroll listener stops calling
                        // loadMoreItems from then on.
                        loadMoreData = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<UserShopProductResponse> call, Throwable t) {
                t.printStackTrace();
                mk_loader.setVisibility(View.GONE);
                isLoading = false;
                // Undoes the increment made in the scroll listener, so the same page is requested
                // again on the next scroll to the end.
                currentPage--;
            }
        });

    }

    @Override
    public void onItemClick(String type, int position) {
        Intent intent = new Intent(context, ProductDetailsActivityNew.class);
        // position indexes the same products list the adapter displays.
        intent.putExtra("product_id", products.get(position).getId());
        startActivity(intent);
    }
}
