/*
 * Shows a dialog listing the "Trending 50" tracks from the music request and reports the close
 * icon and track taps to one OnMusicSelectedListener. onCreateView inflates the layout and starts
 * callApi, and onActivityCreated builds the track adapter over musicData. The callback appends the
 * response's tracks to that list and notifies the adapter, and dismissing the dialog removes the
 * fragment from whichever manager holds it.
 */
package com.cyranor.uitls.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranor.uitls.adapter.MusicAdapter;
import com.cyranor.uitls.model.DataItem;
import com.cyranor.uitls.model.RealsMusicResponse;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.cyranor.uitls.networking.VideoController;
import com.cyranor.utilslibrary.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicPickerOld extends AppCompatDialogFragment implements MusicAdapter.OnMusicItemSelectedListener {

    public static final String TAG = "MusicPickerFragment";
    /**
     * Kept from onAttach for closeFragment when there is no parent fragment; cleared in onDetach.
     */
    private FragmentActivity mActivity;

    private MusicAdapter mAdapter;

    private RecyclerView recyclerView_music_category_list;
    private RecyclerView recyclerView_music_list;

    private OnMusicSelectedListener mMusicSelectedListener;

    /**
     * Track rows; callApi appends to this list without clearing it first.
     */
    private List<DataItem> musicData = new ArrayList<>();
    List<String> language = new ArrayList<>();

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
        // Set before the dialog is built so the style applies to it.
        setStyle(AppCompatDialogFragment.STYLE_NORMAL, R.style.MusicDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_music_select, container, false);
        initView(view);
        // The callback notifies mAdapter, which onActivityCreated creates.
        callApi();
        return view;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void callApi() {
        VideoController apiInterface = RetrofitClient.getRetrofitClientUserHeader("").create(VideoController.class);
        Call<RealsMusicResponse> call = apiInterface.getRealsMusic();
        call.enqueue(new Callback<RealsMusicResponse>() {
            @Override
            public void onResponse(@NonNull Call<RealsMusicResponse> call, @NonNull Response<RealsMusicResponse> response) {
                try {
                    // The category names and the "Trending 50" tracks are taken from the response,
                    // as the picker has no category list. A null body, data or language throws and
                    // is caught below.
                    language.addAll(response.body().getDatabind().getLanguage());
                    int countCategory = language.size();
                    Gson gson = new Gson();
                    // The trending list is serialized and parsed back into DataItem objects; a
                    // null data object throws here and the catch shows the message.
                    musicData.addAll(gson.fromJson(gson.toJson(response.body().getData().getTrending50()), new TypeToken<List<DataItem>>() {
                    }.getType()));
                    mAdapter.notifyDataSetChanged();
                    Log.e("size", "" + musicData.size());
                    int countMusic = musicData.size();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (getContext() != null) {
                        Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<RealsMusicResponse> call, @NonNull Throwable t) {
                // The callback can arrive after the fragment has detached, so the toast needs the
                // context check.
                if (getContext() != null) {
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initView(View view) {
        recyclerView_music_category_list = view.findViewById(R.id.recyclerView_music_category_list);
        recyclerView_music_list = view.findViewById(R.id.recyclerView_music_list);
        // Reports the close tap; the fragment does not dismiss itself.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (mMusicSelectedListener != null) {
                mMusicSelectedListener.onMusicSelectClose();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter wraps musicData, so track rows come only from that list, which callApi fills.
        mAdapter = new MusicAdapter(musicData);
        mAdapter.setOnMusicSelectedListener(this);
        recyclerView_music_list.setHasFixedSize(true);
        recyclerView_music_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView_music_list.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached once the dialog exists; getDialog() can be null, hence the check.
        initDismissListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initDismissListener() {
        if (getDialog() != null) {
            getDialog().setOnDismissListener(dialog -> closeFragment());
        }
    }

    private void closeFragment() {
        // Removed from the parent's child manager when nested, otherwise from the activity's;
        // commitAllowingStateLoss keeps the removal from failing after state is saved.
        if (getParentFragment() != null) {
            getParentFragment().getChildFragmentManager()
                    .beginTransaction()
                    .remove(MusicPickerOld.this)
                    .commitAllowingStateLoss();
        } else if (mActivity != null) {
            mActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(MusicPickerOld.this)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onMusicItemSelected(DataItem musicData) {
        if (mMusicSelectedListener != null) {
            mMusicSelectedListener.onMusicSelected(musicData);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addOnMusicSelectedListener(OnMusicSelectedListener listener) {
        mMusicSelectedListener = listener;
    }

    public interface OnMusicSelectedListener {
        void onMusicSelected(DataItem data);

        void onMusicSelectClose();
    }
}
