/*
 * Runs a chatbot screen in which the user picks a topic and then either drills down through
 * orders, order options and answers, or chats freely (text, suggestion chips, image upload). Every
 * request goes through getChatBotData or uploadChatImage with the same five values (bot id,
 * selected option, request action, item value, detail value), which live in fields and are
 * overwritten by each click handler before it calls. How a successful response is drawn into the
 * chat list depends on the itemType field as it stands when the response arrives. After a chat
 * message or image is sent, a CountDownTimer polls with the "reply" action so later answers show
 * up. Leaving goes through a confirm dialog, and for longer chats a feedback dialog sends a final
 * "close" request.
 */
package com.torrovo.luluandsky;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranor.uitls.utils.FileUtils;
import com.tuyenmonkey.mkloader.MKLoader;
import com.torrovo.Controller.Controller;
import com.torrovo.Interface.OnItemClick;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.torrovo.Pojo.chatBot.ChatBotRequest;
import com.torrovo.Pojo.chatBot.ChatBotResponse;
import com.torrovo.Pojo.chatBot.DataItem;
import com.torrovo.Pojo.chatBot.HelpCenterCallResponse;
import com.torrovo.Pojo.chatBot.MessageItem;
import com.torrovo.Pojo.chatBot.QAItem;
import com.torrovo.Pojo.chatBot.SuggestionItem;
import com.torrovo.adapter.ChatOrderItemAdapter;
import com.torrovo.adapter.ChatSuggestionAdapter;
import com.torrovo.support.SessionManager;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

/**
 * Implements OnItemClick so that ChatSuggestionAdapter can report which suggestion chip was
 * tapped.
 */
public class ChatBotActivity extends AppCompatActivity implements OnItemClick {
    /**
     * recyclerViewChat shows the conversation, built from DataItem entries; recyclerViewSuggestion
     * is a horizontal row of suggestion chips.
     */
    RecyclerView recyclerViewChat,recyclerViewSuggestion;
    Context mContext;
    SessionManager sessionManager;
    ImageView img_back;
    MKLoader mkLoader;
    Handler handler;
    Runnable runnable;
    private LinearLayout bottom_view,linear_input;
    /**
     * Sent as var1 on every request; it never changes.
     */
    private final String botId = "1";
    /**
     * Sent as var2. getDataFromSelectedOption sets it to the picked topic and the image path sets
     * it to "others"; the text-chat paths pass "others" directly instead.
     */
    private String selectedOption = "";
    /**
     * Sent as var3: "start", "chat", "reply", "close", an order id, or empty, depending on the
     * step.
     */
    private String requestAction = "";
    /**
     * Sent as var4: typed text, suggestion id, item id, or resolved status. A reply poll resends
     * whatever value is stored here.
     */
    private String itemValue = "";
    /**
     * Sent as var5: a question id or the like/dislike status.
     */
    private String detailValue = "";
    private EditText edit_message;
    private ImageView btn_send;
    /**
     * Backing list for ChatOrderItemAdapter. The first integer of each DataItem is the view type:
     * 1 for a bot text, 3 for user text, 7 for a picked image, and so on.
     */
    List<DataItem> chatBotResponseList = new ArrayList<>();
    ChatOrderItemAdapter chatItemAdapter;
    /**
     * Chooses the response branch in getChatBotData: "order", "orderOptions", "qaAnswer" or
     * "chat". It is set by the selection methods and cleared when the user confirms leaving.
     */
    String itemType = "";
    /**
     * Created inside the first successful getChatBotData response; it formats message times such
     * as "3:07 PM".
     */
    DateFormat df;
    /**
     * Shared with ChatSuggestionAdapter. It is cleared and refilled in place, so the adapter keeps
     * the same list object.
     */
    private List<SuggestionItem> suggestions = new ArrayList<>();;
    ChatSuggestionAdapter chatSuggestionAdapter;
    private ImageView btn_upload;
    /**
     * Request code that onActivityResult matches to recognise the image picker result.
     */
    int SELECT_PICTURE = 200;
    Uri selectedImageUri;
    private static final int PERMISSION_REQUEST_CODE = 210;
    /**
     * Holds the latest pending reply poll. callTimer cancels it before scheduling the next, so only
     * one poll is ever scheduled at a time.
     */
    CountDownTimer countDownTimer;
    /**
     * Each is "1" or "2" once picked in the feedback dialog; an empty value means not yet chosen,
     * which blocks submit.
     */
    private String resolvedStatus= "",feedBackStatus = "";


    @SuppressLint("WrongThread")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_bot);
        mContext = ChatBotActivity.this;
        sessionManager = new SessionManager(this);
        img_back = findViewById(R.id.img_back);
        mkLoader = findViewById(R.id.mkLoader);
        bottom_view = findViewById(R.id.bottom_view);
        linear_input = findViewById(R.id.linear_input);
        edit_message = findViewById(R.id.edit_message);
        btn_send = findViewById(R.id.btn_send);
        btn_upload = findViewById(R.id.btn_upload);
        recyclerViewChat = findViewById(R.id.recyclerViewChat);
        recyclerViewSuggestion = findViewById(R.id.recyclerViewSuggestion);

        recyclerViewChat.setLayoutManager(new LinearLayoutManager(this));
        chatSuggestionAdapter = new ChatSuggestionAdapter(mContext,suggestions,this);
        recyclerViewSuggestion.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        recyclerViewSuggestion.setAdapter(chatSuggestionAdapter);
        // First call with all values empty asks for the greeting. Because the list is still empty,
        // the response builds the first two entries and creates chatItemAdapter.
        getChatBotData(sessionManager.getUserId(),botId,selectedOption,requestAction,itemValue,detailValue);

        // The on-screen back arrow and the system back key both lead to the same confirm dialog.
        img_back.setOnClickListener(v -> {
            showDialog(mContext,"Are you sure you want to go back?");
        });

        // Sending is a two-step exchange: the "chat" request posts the message, and a poll 5 s
        // later asks for the bot's "reply".
        btn_send.setOnClickListener(v -> {
            if (edit_message.getText().toString().length()>0) {
                // df and chatItemAdapter are created by the first successful response, so this
                // handler relies on the greeting having loaded.
                String date = df.format(Calendar.getInstance().getTime());
                requestAction = "chat";
                itemValue = edit_message.getText().toString().trim();
                // The trimmed text is shown at once as a type 3 (user) entry, before the server
                // answers.
                chatBotResponseList.add(new DataItem(3,itemValue,date));
                chatItemAdapter.notifyItemChanged(chatBotResponseList.size()-1);
                scrollToBottom(recyclerViewChat);
                edit_message.setText("");
                // Passes "others" as the option but leaves the selectedOption field unchanged.
                getChatBotData(sessionManager.getUserId(), botId, "others", requestAction, itemValue, detailValue);
                // Both branches end with exactly one 5 s poll pending, because callTimer also
                // cancels any earlier timer.
                if (countDownTimer != null){
                    countDownTimer.cancel();
                    callTimer(5000);
                }else {
                    callTimer(5000);
                }

            }else {
                Toast.makeText(mContext, "Please enter your query", Toast.LENGTH_LONG).show();
            }
        });

        // Needs both storage and camera permission. If either is missing, it asks for both, and
        // the picker only opens on a later tap once both are granted.
        btn_upload.setOnClickListener(v -> {
            if (checkPermission()){
                imageChooser();
            }else {
                requestPermission();
            }
        });
    }


    // Showing  Dialog Box
    @SuppressLint("ClickableViewAccessibility")
    private void showDialog(Context mContext, String msg) {

        // Builds a custom confirm dialog that has no title and cannot be dismissed by back or by
        // an outside touch, so the user must pick close or continue.
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog_view);
        TextView textViewMsg = dialog.findViewById(R.id.tv_msg);
        TextView buttonClose = dialog.findViewById(R.id.tv_close);
        TextView textViewContinue = dialog.findViewById(R.id.tv_continue);

        textViewMsg.setText(msg);


        // Confirming leaves the chat. The pending poll is cancelled first so that no reply request
        // fires after the user has left.
        buttonClose.setOnClickListener(v -> {
            dialog.dismiss();
            itemType = "";
            if (countDownTimer != null){
                countDownTimer.cancel();
            }

            // The greeting alone gives 2 entries, so feedback is asked for only after at least two
            // more entries, for example one user message and one bot answer.
            if (chatBotResponseList.size()>=4) {
                showFeedbackDialog(mContext);
            }else {
                finish();
            }
        });

        // Continue only dismisses the dialog, leaving the chat as it was.
        textViewContinue.setOnClickListener(v -> {

            try {
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        dialog.show();
    }

    /**
     * Asks whether the issue was resolved (yes/no) and for a like/dislike rating, then sends both
     * with the "close" action.
     */
    private void showFeedbackDialog(Context mContext) {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_feedback_dialog_view);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        ImageView img_like = dialog.findViewById(R.id.img_like);
        ImageView img_dislike = dialog.findViewById(R.id.img_dislike);
        LinearLayout linear_feedback = dialog.findViewById(R.id.linear_feedback);
        EditText edit_feedback = dialog.findViewById(R.id.edit_feedback);
        Button btn_submit = dialog.findViewById(R.id.btn_submit);

        // Yes and no act as a two-way toggle: the picked button gets the highlighted background
        // and pink text, and the other is reset.
        btn_yes.setOnClickListener(v -> {
            resolvedStatus = "1";
            btn_yes.setBackgroundResource(R.drawable.rounded_corner_bg);
            btn_yes.setTextColor(getResources().getColor(R.color.pink));
            btn_no.setBackgroundResource(R.drawable.edit_background);
            btn_no.setTextColor(getResources().getColor(R.color.light_black));

        });

        btn_no.setOnClickListener(v -> {
            resolvedStatus = "2";
            btn_no.setBackgroundResource(R.drawable.rounded_corner_bg);
            btn_no.setTextColor(getResources().getColor(R.color.pink));
            btn_yes.setBackgroundResource(R.drawable.edit_background);
            btn_yes.setTextColor(getResources().getColor(R.color.light_black));
        });

        // Like and dislike swap their icons the same way, with feedBackStatus "1" for like and "2"
        // for dislike.
        img_like.setOnClickListener(v -> {
            feedBackStatus = "1";
            img_like.setImageResource(R.drawable.like2);
            img_dislike.setImageResource(R.drawable.dislike1);
        });

        img_dislike.setOnClickListener(v -> {
            feedBackStatus = "2";
            img_like.setImageResource(R.drawable.like1);
            img_dislike.setImageResource(R.drawable.dislike2);

        });

        // Submit needs both choices. For example, resolved "1" and disliked "2" are sent as
        // var4="1", var5="2" with var3="close".
        btn_submit.setOnClickListener(v -> {
            if (resolvedStatus.equalsIgnoreCase("")){
                Toast.makeText(mContext, "Please share your feedback", Toast.LENGTH_LONG).show();
            }else if (feedBackStatus.equalsIgnoreCase("")){
                Toast.makeText(mContext, "Please share your feedback", Toast.LENGTH_LONG).show();
            }else {
                itemValue = resolvedStatus;
                detailValue = feedBackStatus;
                getChatBotData(sessionManager.getUserId(), botId, "others", "close", itemValue, detailValue);
                // The screen closes right after the request is queued, without waiting for the
                // server's answer.
                finish();
            }

            });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();


    }

    //method to check read and camera permission
    private boolean checkPermission() {
        // Returns true only when both READ_EXTERNAL_STORAGE and CAMERA are granted; one missing
        // permission gives false.
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    // method to request read and camera permission
    private void requestPermission() {

        // Requests both permissions together under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, CAMERA}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Reads the two grant results in request order (storage, then camera). Nothing else happens
     * here, so the user has to tap upload again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean storage_permission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean camera_permission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            }
        }
    }


    /**
     * Back never closes the screen directly; it cancels the poll and asks for confirmation, and
     * the dialog's close button is what finishes.
     */
    @Override
    public void onBackPressed() {
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        showDialog(mContext,"Are you sure you want to go back?");

    }


    // this function is triggered when
    // the Select Image Button is clicked
    private void imageChooser() {

        // create an instance of the
        // intent of the type image
        Intent i = new Intent();
        // Any image MIME type is accepted; ACTION_GET_CONTENT wrapped in a chooser lets the user
        // pick the source app.
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);

        // pass the constant to compare it
        // with the returned requestCode
        startActivityForResult(Intent.createChooser(i, "Select Picture"), SELECT_PICTURE);
    }

    // this function is triggered when user
    // selects the image from the imageChooser
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // compare the resultCode with the
        // SELECT_PICTURE constant
        if (resultCode == RESULT_OK) {
            // Only a successful return from the image picker request is handled; a cancelled pick
            // is ignored.
            if (requestCode == SELECT_PICTURE) {
                // Get the url of the image from data
                selectedImageUri = data.getData();
                if (null != selectedImageUri) {
                    // add the picked image to the chat list
                    chatBotResponseList.add(new DataItem(7, selectedImageUri, ""));

                    // The image is shown as a type 7 entry holding the content Uri, with no time,
                    // before the upload starts.
                    chatItemAdapter.notifyItemChanged(chatBotResponseList.size()-1);
                    scrollToBottom(recyclerViewChat);
                    // Images always go on the free-chat path ("others" with "chat"), with an empty
                    // item value so the text field carries nothing.
                    selectedOption = "others";
                    requestAction = "chat";
                    itemValue = "";
                    // The upload reads selectedImageUri from the field, so it must be set before
                    // this call.
                    uploadChatImage(sessionManager.getUserId(),botId,selectedOption,requestAction,itemValue,detailValue);
                }
            }
        }
    }

    /**
     * Sends the same five values as getChatBotData, but as multipart text parts, plus the image
     * file in the "chatbot_img" part.
     */
    private void uploadChatImage(String Userid, String Botid, String Selectedoption, String Requestaction, String Itemvalue, String Detailvalue) {
        mkLoader.setVisibility(View.VISIBLE);
        // A fresh Retrofit service is built for each call with the session's auth header.
        Controller apiInterface = RetrofitClient.getRetrofitClientUser(sessionManager.getHeaderAuth()).create(Controller.class);
        // Each value becomes a text/plain part so the server receives it as an ordinary form
        // field.
        RequestBody requestedUserid = RequestBody.create(Userid, MediaType.parse("text/plain"));
        RequestBody requestedBotid = RequestBody.create(Botid, MediaType.parse("text/plain"));
        RequestBody requestedSelectedoption = RequestBody.create(Selectedoption, MediaType.parse("text/plain"));
        RequestBody requestedRequestaction = RequestBody.create(Requestaction, MediaType.parse("text/plain"));
        RequestBody requestedItemvalue = RequestBody.create(Itemvalue, MediaType.parse("text/plain"));
        RequestBody requestedDetailvalue = RequestBody.create(Detailvalue, MediaType.parse("text/plain"));



        // FileUtils turns the content Uri into a file path so OkHttp can stream the file; the
        // part's file name is that file's name.
        String filename = FileUtils.getUriPath(mContext, selectedImageUri);
        File filePath = new File(filename);
        RequestBody photoFile = RequestBody.create(filePath, MediaType.parse("*/*"));


        MultipartBody.Part chatbot_img = MultipartBody.Part.createFormData("chatbot_img", filePath.getName(), photoFile);

        Call<ChatBotResponse> call = apiInterface.getChatBotDataWithImage(requestedUserid,requestedBotid,requestedSelectedoption,requestedRequestaction,requestedItemvalue,requestedDetailvalue,chatbot_img);

        call.enqueue(new Callback<ChatBotResponse>() {
            @Override
            public void onResponse(Call<ChatBotResponse> call, Response<ChatBotResponse> response) {
                // A successful upload adds nothing to the chat itself; the bot's answer comes from
                // the 5 s "reply" poll scheduled here.
                if (response.body()!=null && response.body().getSuccess().equalsIgnoreCase("true")) {
                    mkLoader.setVisibility(View.GONE);
                    scrollToBottom(recyclerViewChat);
                    if (countDownTimer != null){
                        countDownTimer.cancel();
                        callTimer(5000);

                    }else {
                        callTimer(5000);
                    }
                }else {

                    // On a non-success body, a poll is scheduled only when the action was "reply".
                    mkLoader.setVisibility(View.GONE);
                    if (Requestaction.equalsIgnoreCase("reply")){
                        if (countDownTimer != null){
                            countDownTimer.cancel();
                            callTimer(5000);

                        }else {
                            callTimer(5000);
                        }
                    }

                }

            }

            // A network failure only hides the loader; no poll is scheduled from here.
            @Override
            public void onFailure(Call<ChatBotResponse> call, Throwable t) {
                t.printStackTrace();
                mkLoader.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Schedules one reply poll after count milliseconds, which is 5000 after a send or upload and
     * 2000 after a suggestion tap.
     */
    private void callTimer(long count) {
        Log.e("Timer","Start");
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        // The one-second tick does nothing; only onFinish acts, so this works as a one-shot delay
        // that can be cancelled.
        countDownTimer = new CountDownTimer(count, 1000) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                Log.e("Timer","Finish");
                // A poll that comes due after the screen was closed is dropped.
                if (isFinishing()){
                    return;
                }
                // The field is set to "reply", so the stored itemValue and detailValue go out with
                // the poll.
                requestAction = "reply";
                getChatBotData(sessionManager.getUserId(),botId,"others",requestAction,itemValue,detailValue);
            }
        }.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Posts the five values as a ChatBotRequest and adds the bot's answer to the chat according to
     * itemType, which is read when the response arrives, not when the request is sent.
     */
    private void getChatBotData(String userId, String botId, String selectedOption, String requestAction, String itemValue, String detailValue) {
        mkLoader.setVisibility(View.VISIBLE);
        Controller apiInterface = RetrofitClient.getRetrofitClientUser(sessionManager.getHeaderAuth()).create(Controller.class);

        // Field mapping on the wire: customerid is the user id, then var1 to var5 are bot id,
        // option, action, item value and detail value.
        ChatBotRequest chatBotRequest = new ChatBotRequest();
        chatBotRequest.setCustomerid(userId);
        chatBotRequest.setVar1(botId);
        chatBotRequest.setVar2(selectedOption);
        chatBotRequest.setVar3(requestAction);
        chatBotRequest.setVar4(itemValue);
        chatBotRequest.setVar5(detailValue);
        Call<ChatBotResponse> call = apiInterface.getChatBotData(chatBotRequest);

        call.enqueue(new Callback<ChatBotResponse>() {
            @Override
            public void onResponse(Call<ChatBotResponse> call, Response<ChatBotResponse> response) {
                // Inside these callbacks requestAction refers to this call's parameter, which
                // shadows the field, while itemType, itemValue and the list are fields read at
                // response time.
                if (response.body() != null && response.body().getSuccess().equalsIgnoreCase("true")) {
                    mkLoader.setVisibility(View.GONE);
                    // A new formatter is made on every successful response; "h:mm a" gives times
                    // such as "9:05 AM".
                    df = new SimpleDateFormat("h:mm a");
                    // An empty list means this is the greeting. data[0] holds two messages: the
                    // first becomes a bot text, and the second is paired with data[1]'s options in
                    // a type 2 entry.
                    if (chatBotResponseList.size()==0){
                        String date = df.format(Calendar.getInstance().getTime());
                        Log.e("date",date);

                        //Add start message object
                        chatBotResponseList.add(new DataItem(1,response.body().getData().get(0).getMessage().get(0).getLabel(),date));
                        // Add first object
                        chatBotResponseList.add(new DataItem(2,response.body().getData().get(1).getOption(), response.body().getData().get(0).getMessage().get(1).getLabel(),date));
                        // The adapter is created only here, so every later append relies on the
                        // greeting response having succeeded.
                        chatItemAdapter = new ChatOrderItemAdapter(mContext,chatBotResponseList);
                        recyclerViewChat.setAdapter(chatItemAdapter);
                    }else {

                        // After a topic is picked: the order list goes in as one type 4 entry, and
                        // an empty list adds nothing.
                        if (itemType.equalsIgnoreCase("order")){
                            // add order item into list
                            String date = df.format(Calendar.getInstance().getTime());
                            if (response.body().getData().get(0).getOrders().size()>0) {
                                chatBotResponseList.add(new DataItem(4, response.body().getData().get(0).getOrders(), null,"",date));
                                chatItemAdapter.notifyItemChanged(chatBotResponseList.size()-1);
                            }
                        }else if (itemType.equalsIgnoreCase("orderOptions")){

                            String date = df.format(Calendar.getInstance().getTime());
                            // After an order item is picked, its question list from data[0] is
                            // added as one type 5 entry.
                            chatBotResponseList.add(new DataItem(5,response.body().getData().get(0).getQa(), null,null,"",date));
                            chatItemAdapter.notifyItemChanged(chatBotResponseList.size()-1);
                            scrollToBottom(recyclerViewChat);
                        }else if (itemType.equalsIgnoreCase("qaAnswer")){

                            String date = df.format(Calendar.getInstance().getTime());
                            // After a question is picked, the first qa answer is added as bot
                            // text, followed by a type 6 entry with empty text.
                            String answer = response.body().getData().get(0).getQa().get(0).getAnswer();
                            chatBotResponseList.add(new DataItem(1,answer,date));
                            chatItemAdapter.notifyItemRangeChanged(6,3);
                            chatBotResponseList.add(new DataItem(6,"",date));
                            chatItemAdapter.notifyItemChanged(chatBotResponseList.size()-1);
                            scrollToBottom(recyclerViewChat);
                        }else if (itemType.equalsIgnoreCase("chat")){

                            // isBusy 0 shows the typing row and any other value hides it, so the
                            // server controls whether the user can type.
                            if (response.body().getDatabind().getIsBusy()==0){
                                linear_input.setVisibility(View.VISIBLE);
                            }else {
                                linear_input.setVisibility(View.GONE);
                            }
                            if (response.body().getData().get(0).getQa().size()>0) {
                                String date = df.format(Calendar.getInstance().getTime());
                                String answer = response.body().getData().get(0).getQa().get(0).getAnswer();
                                chatBotResponseList.add(new DataItem(1, answer, date));
                                chatItemAdapter.notifyItemChanged(chatBotResponseList.size() - 1);

                            }
                            // callMe 1 on the first qa adds a type 8 entry right after that
                            // answer.
                            if (response.body().getData().get(0).getQa().size()>0 && response.body().getData().get(0).getQa().get(0).getCallMe()==1){
                                chatBotResponseList.add(new DataItem(8,"",""));
                                chatItemAdapter.notifyItemChanged(chatBotResponseList.size() - 1);
                            }
                            scrollToBottom(recyclerViewChat);
                            // Suggestions are replaced only when the first qa brings some; an
                            // empty suggestion list leaves the old chips showing.
                            if (response.body().getData().get(0).getQa().size()>0 && response.body().getData().get(0).getQa().get(0).getSuggestion().size()>0) {
                                suggestions.clear();
                                suggestions.addAll(response.body().getData().get(0).getQa().get(0).getSuggestion());
                                chatSuggestionAdapter.notifyDataSetChanged();
                            }

                        }else if (itemType.equalsIgnoreCase("reply")){

                            if (response.body().getData().get(0).getQa().size()>0){
                                countDownTimer.cancel();
                                String date = df.format(Calendar.getInstance().getTime());
                                String answer = response.body().getData().get(0).getQa().get(0).getAnswer();
                                chatBotResponseList.add(new DataItem(1,answer,date));
                                chatItemAdapter.notifyItemChanged(chatBotResponseList.size()-1);
                            }
                            scrollToBottom(recyclerViewChat);
                        }

                    }

                    Log.e("count",""+chatBotResponseList.size());
                }else {
                    // A non-success body still hides the loader; for a question request it adds
                    // the type 6 entry even though no answer came.
                    mkLoader.setVisibility(View.GONE);
                    if (itemType.equalsIgnoreCase("qaAnswer")){

                        String date = df.format(Calendar.getInstance().getTime());
                        chatBotResponseList.add(new DataItem(6,"",date));
                        chatItemAdapter.notifyItemChanged(chatBotResponseList.size()-1);
                    }
                    scrollToBottom(recyclerViewChat);
                    // Only a failed reply poll schedules another one. Polling repeats every 5 s
                    // until a reply succeeds, back or close cancels the timer, or the screen closes.
                    if (requestAction.equalsIgnoreCase("reply")){
                        callTimer(5000);
                    }

                }

            }

            @Override
            public void onFailure(Call<ChatBotResponse> call, Throwable t) {
                t.printStackTrace();
                mkLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks the help center to call this user, with "Chatbot" as the source, and shows the server's
     * returned text as a bot message with no time.
     */
    public void makeCallRequest() {
        mkLoader.setVisibility(View.VISIBLE);
        Controller apiInterface = RetrofitClient.getRetrofitClientUser(sessionManager.getHeaderAuth()).create(Controller.class);
        Call<HelpCenterCallResponse> call = apiInterface.callHelpCenter(sessionManager.getUserId(),"Chatbot");

        call.enqueue(new Callback<HelpCenterCallResponse>() {
            @Override
            public void onResponse(Call<HelpCenterCallResponse> call, Response<HelpCenterCallResponse> response) {
                mkLoader.setVisibility(View.GONE);
                if (response.body() != null && response.body().getSuccess().equalsIgnoreCase("true")){
                    String answer = response.body().getData();
                    chatBotResponseList.add(new DataItem(1, answer,""));
                    chatItemAdapter.notifyItemChanged(chatBotResponseList.size()-1);
                    scrollToBottom(recyclerViewChat);
                }
            }

            @Override
            public void onFailure(Call<HelpCenterCallResponse> call, Throwable t) {
                mkLoader.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Called with the topic picked from the greeting options. "others" opens free chat with the
     * typing area shown; any other value is treated as an order topic and stored in
     * selectedOption.
     */
    public void getDataFromSelectedOption(String option) {
        // "start" with empty values opens the chat session, and the response is handled as "chat".
        if (option.equalsIgnoreCase("others")){
            bottom_view.setVisibility(View.VISIBLE);
            itemType = "chat";
            requestAction = "start";
            itemValue = "";
            detailValue = "";
            getChatBotData(sessionManager.getUserId(),botId,"others",requestAction,itemValue,detailValue);
        }else {
            // Order topics hide the typing area; the empty action asks for the user's orders.
            bottom_view.setVisibility(View.GONE);
            itemType = "order";
            selectedOption = option;
            requestAction = "";
            itemValue = "";
            detailValue = "";
            getChatBotData(sessionManager.getUserId(),botId,selectedOption,requestAction,itemValue,detailValue);
        }

    }

    /**
     * Second drill-down step: the order id travels in the action slot (var3) and the item id in
     * var4, under the stored topic.
     */
    public void getSelectedOrderOption(String itemId, String orderId) {
        bottom_view.setVisibility(View.GONE);
        itemType = "orderOptions";
        // These field values are kept on purpose, because getAnswerFromServer resends them
        // unchanged.
        requestAction = orderId;
        itemValue = itemId;
        detailValue = "";
        getChatBotData(sessionManager.getUserId(),botId,selectedOption,requestAction,itemValue,detailValue);
    }

    /**
     * Third step: only detailValue changes, so the request carries topic, order id, item id and
     * question id together.
     */
    public void getAnswerFromServer(String questionId) {
        bottom_view.setVisibility(View.GONE);
        itemType = "qaAnswer";
        detailValue = questionId;
        getChatBotData(sessionManager.getUserId(),botId,selectedOption,requestAction,itemValue,detailValue);
    }

    //auto scroll to bottom
    private void scrollToBottom(final RecyclerView recyclerView) {
        // Works only with a LinearLayoutManager and an adapter attached to the view.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With an empty adapter this is -1.
        final int lastItemPosition = recyclerView.getAdapter().getItemCount() - 1;
        // The first pass puts the last item at the top edge so that it gets laid out. The posted
        // pass then measures it; for example, a 1,000 px list and a 200 px item give a second
        // offset of 800.
        layoutManager.scrollToPositionWithOffset(lastItemPosition, 0);
        // Once the list has been laid out, scroll again so the last item sits at the bottom.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View lastItem = layoutManager.findViewByPosition(lastItemPosition);
                if (lastItem != null) {
                    // Offset that aligns the bottom of the last item with the bottom of the list.
                    int bottomPadding = recyclerView.getMeasuredHeight() - lastItem.getMeasuredHeight();
                    layoutManager.scrollToPositionWithOffset(lastItemPosition, bottomPadding);
                }
            }
        });
    }



    /**
     * Public so that code holding this activity can scroll the chat, for example after an entry
     * grows.
     */
    public void chatScrollToBottom() {
        scrollToBottom(recyclerViewChat);
    }

    /**
     * Public way to hide the typing area without picking a topic.
     */
    public void hideBottomView() {
        bottom_view.setVisibility(View.GONE);
    }

    /**
     * Shows the same confirm dialog as back; the argument is not read.
     */
    public void closeChat(String byUser) {
        showDialog(mContext,"Are you sure you want to go back?");
    }

    /**
     * A suggestion tap counts as a chat message: the chip's label is shown as user text and its id
     * is sent as the item value.
     */
    @Override
    public void onItemClick(int pos) {
        String date = df.format(Calendar.getInstance().getTime());
        requestAction = "chat";
        // pos indexes the shared suggestions list, which matches the chips the adapter currently
        // shows.
        itemValue = suggestions.get(pos).getId();
        String label = suggestions.get(pos).getLabel();
        chatBotResponseList.add(new DataItem(3,label,date));
        chatItemAdapter.notifyItemChanged(chatBotResponseList.size()-1);
        scrollToBottom(recyclerViewChat);
        edit_message.setText("");
        getChatBotData(sessionManager.getUserId(), botId, "others", requestAction, itemValue, detailValue);
        if (countDownTimer != null){
            countDownTimer.cancel();
            // A chip gets a shorter 2 s poll, compared with 5 s after typed text.
            callTimer(2000);
        }else {
            callTimer(2000);
        }
    }
}
