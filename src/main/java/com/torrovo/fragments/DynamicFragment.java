/*
 * Shows one category's products in a two-column grid and fetches further pages from the server as
 * the user scrolls to the end. onCreate takes the first products and the category id from a
 * "dataItem" Parcelable in the arguments. onCreateView gives that same list to the adapter, and
 * its scroll listener calls loadMoreItems, which appends each new page to the list. isLoading,
 * loadMoreData and currentPage are shared by the listener and the network callbacks. Together they
 * keep one request in flight, stop paging once this category comes back empty, and roll the page
 * back when a request fails.
 */
package com.torrovo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuyenmonkey.mkloader.MKLoader;
import com.torrovo.Controller.Controller;
import com.torrovo.Interface.OnItemClickListenerWithType;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.torrovo.Pojo.homeProducts.CategoryProductsItem;
import com.torrovo.Pojo.homeProducts.DataItem;
import com.torrovo.Pojo.homeProducts.HomeProductResponse;
import com.torrovo.Utils.Utils;
import com.torrovo.adapter.home.HomeProductAdapter;
import com.torrovo.luluandsky.ProductDetailsActivity;
import com.torrovo.luluandsky.R;
import com.torrovo.support.SessionManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DynamicFragment extends Fragment implements OnItemClickListenerWithType {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Context context;
    DataItem dataItem;
    String categoryId;
    RecyclerView recyclerView_ProductList;
    GridLayoutManager gridLayoutManager;
    List<CategoryProductsItem> categoryProducts;
    HomeProductAdapter homeProductAdapter;
    SessionManager sessionManager;
    MKLoader mk_loader;
    private String mParam1;
    private String mParam2;
    /**
     * Set just before a request starts and cleared in both callbacks, so scroll events during a
     * request are ignored.
     */
    private boolean isLoading = false;
    /**
     * Turns false for good once the server returns an empty product list for this category id.
     */
    private boolean loadMoreData = true;
    /**
     * Starts at 1 and is incremented before each fetch, so the first request made here is for page
     * 2.
     */
    private int currentPage = 1;

    public DynamicFragment() {
        // Required empty public constructor
    }

    public static DynamicFragment newInstance(String param1, String param2) {
        DynamicFragment fragment = new DynamicFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "dataItem", because the adapter and the scroll listener both
        // read categoryProducts.
        if (getArguments() != null) {
            dataItem = getArguments().getParcelable("dataItem");
            categoryProducts = dataItem.getCategoryProducts();
            categoryId = dataItem.getCategoryId();
            Log.e("category name", "" + dataItem.getCategoryName());
            Log.e("category Products", "" + categoryProducts.size());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic, container, false);
        context = getActivity();
        sessionManager = new SessionManager(context);
        mk_loader = view.findViewById(R.id.mk_loader);
        recyclerView_ProductList = view.findViewById(R.id.recyclerView_ProductList);
        // The adapter holds the same list object that loadMoreItems appends to, so
        // notifyDataSetChanged is enough to show new pages.
        homeProductAdapter = new HomeProductAdapter(context, categoryProducts, this);
        gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView_ProductList.setLayoutManager(gridLayoutManager);
        recyclerView_ProductList.setAdapter(homeProductAdapter);
        recyclerView_ProductList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLoading) return;
                if (!loadMoreData) return;
                // A fetch starts only when the last visible position equals the last index of the
                // list; with 10 products it fires at position 9.
                if (categoryProducts.size() - 1 == Utils.getLastVisiblePosition(recyclerView)) {
                    isLoading = true;
                    currentPage++;
                    loadMoreItems();
                }
            }
        });
        return view;
    }

    private void loadMoreItems() {
        Log.e("call", "next page " + currentPage);
        mk_loader.setVisibility(View.VISIBLE);
        Retrofit retrofitClientUser = RetrofitClient.getRetrofitClientUser(sessionManager.getHeaderAuth());
        Controller controller = retrofitClientUser.create(Controller.class);
        Call<HomeProductResponse> call = controller.getHomeProductList(categoryId, currentPage);
        call.enqueue(new Callback<HomeProductResponse>() {
            @Override
            public void onResponse(Call<HomeProductResponse> call, Response<HomeProductResponse> response) {
                mk_loader.setVisibility(View.GONE);
                isLoading = false;
                if (response.body() != null) {
                    // Every returned item that has products is appended, whatever its category id.
                    // An empty item only ends paging when its id matches this category.
                    List<DataItem> data = response.body().getData();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getCategoryProducts().size() > 0) {
                            categoryProducts.addAll(data.get(i).getCategoryProducts());
                            homeProductAdapter.notifyDataSetChanged();
                        } else {
                            if (categoryId.equals(data.get(i).getCategoryId())) {
                                // With loadMoreData false, the scroll listener returns before ever
                                // calling loadMoreItems again.
                                loadMoreData = false;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeProductResponse> call, Throwable t) {
                t.printStackTrace();
                mk_loader.setVisibility(View.GONE);
                isLoading = false;
                // Rolls back the increment made before the request, so the next scroll to the end
                // asks for the same page again.
                currentPage--;
            }
        });
    }

    @Override
    public void onItemClick(String type, int position) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        // position indexes categoryProducts, the list the adapter shows, so it stays valid after
        // pages are appended.
        intent.putExtra("product_id", categoryProducts.get(position).getId());
        startActivity(intent);
    }
}
