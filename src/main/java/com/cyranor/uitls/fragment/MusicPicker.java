/*
 * Shows a dialog for choosing a music track: callApi fetches category names and track lists in one
 * request, the category grid switches which list musicData holds, and the search box filters that
 * list after a typing pause. onCreateView creates sessionManager and the views and starts the
 * request, while onActivityCreated builds the two adapters over language and musicData. The
 * request's callback and later clicks change those lists in place and notify the adapters. Track
 * choices and the close button go to the one OnMusicSelectedListener set through
 * addOnMusicSelectedListener, and dismissing the dialog removes the fragment from whichever
 * manager holds it.
 */
package com.cyranor.uitls.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranor.uitls.adapter.MusicAdapter;
import com.cyranor.uitls.adapter.MusicCategoryAdapter;
import com.cyranor.uitls.model.DataItem;
import com.cyranor.uitls.model.RealsMusicResponse;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.cyranor.uitls.networking.SessionManager;
import com.cyranor.uitls.networking.VideoController;
import com.cyranor.uitls.utils.OnItemClickListener;
import com.cyranor.utilslibrary.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicPicker extends AppCompatDialogFragment implements MusicAdapter.OnMusicItemSelectedListener, OnItemClickListener {

    public static final String TAG = "MusicPickerFragment";
    /**
     * Kept from onAttach for closeFragment when the picker has no parent fragment; cleared in
     * onDetach.
     */
    private FragmentActivity mActivity;

    private MusicAdapter mAdapter;

    private RecyclerView recyclerView_music_category_list;
    private RecyclerView recyclerView_music_list;

    private OnMusicSelectedListener mMusicSelectedListener;

    /**
     * Tracks of the selected category. The search filters from this list and hands only the result
     * to the adapter, so searching never narrows this list itself.
     */
    private List<DataItem> musicData = new ArrayList<>();

    EditText edit_search;
    TextView tv_no_data;

    private MusicCategoryAdapter musicCategoryAdapter;
    /**
     * Category names in the order the response gives them; a grid position is used as an index
     * into this list.
     */
    List<String> language = new ArrayList<>();
    private TextView tv_selected_category;

    /**
     * The whole response, kept so onCategoryItemClick can switch categories without a new request.
     */
    RealsMusicResponse realsMusicResponse;
    SessionManager sessionManager;
    /**
     * Pending search countdown; replaced on each text change and cancelled in onDestroyView.
     */
    CountDownTimer countDownTimer;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            mActivity = (FragmentActivity) context;
        } else if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built.
        setStyle(AppCompatDialogFragment.STYLE_NORMAL, R.style.MusicDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_select, container, false);
        // Created before callApi, which reads the auth header from it.
        sessionManager = new SessionManager(getContext());
        initView(view);
        callApi();
        return view;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void callApi() {
        // The client is built with the session's auth header each time the request is made.
        VideoController apiInterface = RetrofitClient.getRetrofitClientUserHeader(sessionManager.getHeaderAuth()).create(VideoController.class);
        apiInterface.getRealsMusic().enqueue(new Callback<RealsMusicResponse>() {
            @Override
            public void onResponse(@NonNull Call<RealsMusicResponse> call, @NonNull Response<RealsMusicResponse> response) {
                try {
                    // A null body, data or language list throws here; every exception in this
                    // block is printed and dropped, leaving the lists as they were.
                    language.addAll(response.body().getDatabind().getLanguage());
                    if (language.size() > 0) {
                        musicCategoryAdapter.notifyDataSetChanged();
                    }
                    realsMusicResponse = response.body();
                    // Tracks are shown at once only when the first category is named "Trending
                    // 50"; otherwise the track list stays empty until a category is clicked. An
                    // empty language list makes get(0) throw, which the catch absorbs.
                    if (language.get(0).equals("Trending 50")) {
                        tv_selected_category.setText(language.get(0));
                        Gson gson = new Gson();
                        // The Gson round trip turns the trending list into DataItem objects of the
                        // type listType names.
                        String data = gson.toJson(response.body().getData().getTrending50());
                        Type listType = new TypeToken<List<DataItem>>() {
                        }.getType();
                        musicData.clear();
                        musicData.addAll(gson.fromJson(data, listType));
                        Log.e("size", "" + musicData.size());
                        if (musicData.size() > 0) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<RealsMusicResponse> call, @NonNull Throwable t) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView(View view) {
        edit_search = view.findViewById(R.id.edit_search);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        recyclerView_music_category_list = view.findViewById(R.id.recyclerView_music_category_list);
        tv_selected_category = view.findViewById(R.id.tv_selected_category);
        recyclerView_music_list = view.findViewById(R.id.recyclerView_music_list);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (mMusicSelectedListener != null) {
                mMusicSelectedListener.onMusicSelectClose();
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Taken together, the two checks cancel any pending countdown and start a new one
                // with the current text, so only the text present 1.5 s after the last change is
                // filtered.
                if (countDownTimer == null) {
                    startTimer(editable.toString());
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    startTimer(editable.toString());
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both adapters get the same lists that callApi and onCategoryItemClick later change,
        // which is why those methods call notifyDataSetChanged instead of setting new adapters.
        musicCategoryAdapter = new MusicCategoryAdapter(language, this);
        // Four category names per row.
        recyclerView_music_category_list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView_music_category_list.setAdapter(musicCategoryAdapter);

        mAdapter = new MusicAdapter(musicData);
        mAdapter.setOnMusicSelectedListener(this);
        recyclerView_music_list.setHasFixedSize(true);
        recyclerView_music_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView_music_list.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dismiss listener is attached once the dialog exists; getDialog() can be null, hence
        // the check inside.
        initDismissListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            // Stops a pending search so filterData does not run against views that are gone.
            countDownTimer.cancel();
        }
    }

    private void initDismissListener() {
        if (getDialog() != null) {
            getDialog().setOnDismissListener(dialog -> closeFragment());
        }
    }

    private void closeFragment() {
        // A picker shown as a child fragment is removed from its parent's child manager, otherwise
        // from the activity's; commitAllowingStateLoss lets the removal go through even after
        // state was saved.
        if (getParentFragment() != null) {
            getParentFragment().getChildFragmentManager()
                    .beginTransaction()
                    .remove(MusicPicker.this)
                    .commitAllowingStateLoss();
        } else if (mActivity != null) {
            mActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(MusicPicker.this)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onMusicItemSelected(DataItem musicData) {
        if (mMusicSelectedListener != null) {
            mMusicSelectedListener.onMusicSelected(musicData);
        }
    }

    @Override
    public void onCategoryItemClick(int position) {
        // position indexes language, so the grid and this lookup must use the same list.
        tv_selected_category.setText(language.get(position));
        Gson gson = new Gson();
        Type listType = new TypeToken<List<DataItem>>() {
        }.getType();
        String data = null;
        // Example: tapping "Hindi" copies getHindi() into musicData. A name outside these four
        // cases leaves data null, so musicData is cleared and the list shows empty.
        switch (language.get(position)) {
            case "Trending 50":
                data = gson.toJson(realsMusicResponse.getData().getTrending50());
                break;
            case "English":
                data = gson.toJson(realsMusicResponse.getData().getEnglish());
                break;
            case "Punjabi":
                data = gson.toJson(realsMusicResponse.getData().getPunjabi());
                break;
            case "Hindi":
                data = gson.toJson(realsMusicResponse.getData().getHindi());
                break;
        }
        List<DataItem> items = data == null ? null : gson.fromJson(data, listType);
        musicData.clear();
        if (items != null) {
            musicData.addAll(items);
        }
        Log.e("size", "" + musicData.size());
        // Notified even when empty so rows from the previous category disappear. Any search text
        // is not reapplied, so the whole category is shown.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addOnMusicSelectedListener(OnMusicSelectedListener listener) {
        mMusicSelectedListener = listener;
    }

    public interface OnMusicSelectedListener {
        void onMusicSelected(DataItem data);

        /**
         * Sent when the close icon is tapped; the picker does not dismiss itself, so the listener
         * has to.
         */
        void onMusicSelectClose();
    }

    // Debounces search input: filtering runs once typing has paused for the timer's duration.
    void startTimer(final String searchKey) {
        // Finishes after 1500 ms; the ticks every 500 ms do nothing.
        countDownTimer = new CountDownTimer(1500, 500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                filterData(searchKey);
            }
        };
        countDownTimer.start();
    }

    private void filterData(String text) {
        ArrayList<DataItem> filteredList = new ArrayList<>();
        // Case-insensitive substring match on the title: "love" matches "Endless Love". Empty text
        // matches every item, restoring the full category.
        for (DataItem item : musicData) {
            if (item.getMusicTitle().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        // tv_no_data is shown only when nothing matches; the adapter gets the filtered list either
        // way.
        if (filteredList.isEmpty()) {
            tv_no_data.setVisibility(View.VISIBLE);
            mAdapter.filterList(filteredList);
        } else {
            tv_no_data.setVisibility(View.GONE);
            mAdapter.filterList(filteredList);
        }
    }
}
