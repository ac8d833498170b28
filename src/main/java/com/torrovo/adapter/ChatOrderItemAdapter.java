/*
 * Renders a chatbot conversation in one RecyclerView. Each DataItem's view type, 1 to 8, picks the
 * row layout, and onBindViewHolder fills the row in. Rows of types 2, 4 and 5 hold nested lists
 * whose adapters call back into this class through onItemClick, chatOrderItemClick and
 * qaItemClick. Each bind of such a row stores that row's option, order or QA list in a shared
 * field, and the click handlers read the tapped entry from that field. A click trims the
 * conversation to a fixed number of leading rows, appends the user's choice as a type 3 row with
 * the current time, refreshes the list, and passes the selection to the hosting ChatBotActivity
 * when the context is one.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovo.Interface.ChatOrderItemClickListener;
import com.torrovo.Interface.OnItemClick;
import com.torrovo.Interface.QAItemClickListener;
import com.torrovo.Pojo.chatBot.DataItem;
import com.torrovo.Pojo.chatBot.OptionItem;
import com.torrovo.Pojo.chatBot.OrdersItem;
import com.torrovo.Pojo.chatBot.QAItem;
import com.torrovo.luluandsky.ChatBotActivity;
import com.torrovo.luluandsky.R;
import com.torrovo.support.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatOrderItemAdapter extends RecyclerView.Adapter implements OnItemClick, ChatOrderItemClickListener, QAItemClickListener {


    Context mContext;
    private final List<DataItem> chatBotResponseList;
    /**
     * Holds the option list of the type 2 row bound most recently; onItemClick reads the tapped
     * label and id from it by position.
     */
    private List<OptionItem> option = new ArrayList<>();
    /**
     * Holds the order list of the type 4 row bound most recently; chatOrderItemClick reads the
     * tapped order from it.
     */
    private List<OrdersItem> orders = new ArrayList<>();
    /**
     * Holds the QA list of the type 5 row bound most recently; qaItemClick reads the question,
     * answer and flag from it.
     */
    private List<QAItem> qaItemList = new ArrayList<>();
    /**
     * Supplies the username whose first character fills the initial badge on type 3 and type 7
     * rows.
     */
    SessionManager sessionManager;

    public ChatOrderItemAdapter(Context mContext, List<DataItem> data) {
        this.mContext = mContext;
        // The list is kept by reference, so the rows the click handlers remove and add also change
        // the caller's list.
        this.chatBotResponseList = data;
        sessionManager = new SessionManager(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // View types 1 to 8 pass through unchanged; any other value maps to -1, which
        // onCreateViewHolder has no case for.
        switch (chatBotResponseList.get(position).getViewType()) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Each view type gets its own layout and holder class; type 3 uses the right-aligned
        // variant of the first layout and type 8 uses the call layout.
        switch (viewType) {
            case 1:
                View view1 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.chat_layout_one,
                                viewGroup, false);
                return new LayoutOneViewHolder(view1);

            case 2:
                View view2 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.chat_layout_two,
                                viewGroup, false);
                return new LayoutTwoViewHolder(view2);

            case 3:
                View view3 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.chat_layout_one_right,
                                viewGroup, false);
                return new LayoutThreeViewHolder(view3);

            case 4:
                View view4 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.chat_layout_three,
                                viewGroup, false);
                return new LayoutFourViewHolder(view4);

            case 5:
                View view5 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.chat_layout_five,
                                viewGroup, false);
                return new LayoutFiveViewHolder(view5);

            case 6:
                View view6 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.chat_layout_six,
                                viewGroup, false);
                return new LayoutSixViewHolder(view6);

            case 7:
                View view7 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.chat_layout_seven,
                                viewGroup, false);
                return new LayoutSevenViewHolder(view7);

            case 8:
                View view8 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.chat_layout_call,
                                viewGroup, false);
                return new LayoutEightViewHolder(view8);
        }
        // Reached only for view types outside 1 to 8.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Switches on the item's stored view type, so each cast relies on getItemViewType having
        // returned that same number for this position.
        switch (chatBotResponseList.get(i).getViewType()) {
            case 1:
                LayoutOneViewHolder holder1 = (LayoutOneViewHolder) viewHolder;
                // Type 1 text is parsed as HTML in legacy mode, so markup in the bot's reply shows
                // as styled text; types 2 and 3 set their text as plain text.
                holder1.tv_welcome_msg.setText(HtmlCompat.fromHtml(chatBotResponseList.get(i).getWelcomeMsg(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                holder1.tv_time.setText(chatBotResponseList.get(i).getTime());
                break;

            case 2:
                LayoutTwoViewHolder holder2 = (LayoutTwoViewHolder) viewHolder;

                holder2.tv_option.setText(chatBotResponseList.get(i).getWelcomeMsg());
                holder2.tv_time.setText(chatBotResponseList.get(i).getTime());
                // Overwrites the shared option field, so a later tap is resolved against the
                // options of whichever type 2 row was bound last.
                option = chatBotResponseList.get(i).getOption();
                // Passing this as the listener sends option taps to onItemClick below. A new
                // layout manager and adapter are built on every bind, including when a recycled
                // holder is reused.
                OptionAdapter optionAdapter = new OptionAdapter(mContext, option, this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                holder2.recyclerViewOptions.setLayoutManager(linearLayoutManager);
                holder2.recyclerViewOptions.setAdapter(optionAdapter);
                break;

            case 3:
                LayoutThreeViewHolder holder3 = (LayoutThreeViewHolder) viewHolder;

                // Only the first character of the username is shown; charAt(0) needs a username at
                // least one character long.
                char ch = sessionManager.getUsername().charAt(0);
                holder3.tv_name.setText(ch + "");
                holder3.tv_option.setText(chatBotResponseList.get(i).getWelcomeMsg());
                holder3.tv_time.setText(chatBotResponseList.get(i).getTime());

                break;

            case 4:
                LayoutFourViewHolder holder4 = (LayoutFourViewHolder) viewHolder;
                holder4.tv_time.setText(chatBotResponseList.get(i).getTime());
                // Overwrites the shared orders field that chatOrderItemClick reads from.
                orders = chatBotResponseList.get(i).getOrders();
                // When the order list is empty, the nested list keeps its layout manager and drops
                // the adapter a recycled row had.
                if (orders.size() > 0) {
                    ChatOrderItemsAdapter chatOrderItemsAdapter = new ChatOrderItemsAdapter(mContext, orders, this);
                    LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
                    holder4.recyclerView_orderItem.setLayoutManager(linearLayoutManager2);
                    // Removing the item animator means rebinding the nested order list does not
                    // animate its rows.
                    holder4.recyclerView_orderItem.setItemAnimator(null);
                    holder4.recyclerView_orderItem.setAdapter(chatOrderItemsAdapter);
                } else {
                    holder4.recyclerView_orderItem.setAdapter(null);
                }
                break;

            case 5:
                LayoutFiveViewHolder holder5 = (LayoutFiveViewHolder) viewHolder;

                holder5.tv_time.setText(chatBotResponseList.get(i).getTime());
                // Overwrites the shared QA field that qaItemClick reads from; unlike orders, an
                // empty QA list still gets an adapter.
                qaItemList = chatBotResponseList.get(i).getQa();

                QAAdapter qaAdapter = new QAAdapter(mContext, qaItemList, this);
                LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(mContext);
                holder5.recyclerViewOptions.setLayoutManager(linearLayoutManager3);
                holder5.recyclerViewOptions.setItemAnimator(null);
                holder5.recyclerViewOptions.setAdapter(qaAdapter);
                break;

            case 6:
                LayoutSixViewHolder holder6 = (LayoutSixViewHolder) viewHolder;
                // Both buttons of a type 6 row send the fixed value "others" to the activity, the
                // close button through closeChat and the chat button through
                // getDataFromSelectedOption.
                holder6.tv_close.setOnClickListener(view -> {
                    if (mContext instanceof ChatBotActivity) {
                        ((ChatBotActivity) mContext).closeChat("others");
                    }
                });
                holder6.tv_chat.setOnClickListener(view -> {
                    if (mContext instanceof ChatBotActivity) {
                        ((ChatBotActivity) mContext).getDataFromSelectedOption("others");
                    }
                });
                break;
            case 7:
                LayoutSevenViewHolder holder7 = (LayoutSevenViewHolder) viewHolder;
                // Same single-letter initial as type 3 rows, shown beside the image the item's Uri
                // points to.
                char c = sessionManager.getUsername().charAt(0);
                holder7.tv_name.setText(c + "");
                holder7.imageView.setImageURI(chatBotResponseList.get(i).getImageUri());
                break;

            case 8:
                LayoutEightViewHolder holder8 = (LayoutEightViewHolder) viewHolder;
                // A tap on the call label asks the activity for a call request.
                holder8.tv_call.setText(" Request a Call");
                holder8.tv_call.setOnClickListener(view -> {
                    if (mContext instanceof ChatBotActivity) {
                        ((ChatBotActivity) mContext).makeCallRequest();
                    }
                });
                break;
        }

    }


    @Override
    public int getItemCount() {
        return chatBotResponseList.size();
    }

    @Override
    public void onItemClick(int position) {

        // Keeps rows 0 and 1 and drops every later row, working from the end so that each removal
        // leaves the indexes still to be visited in place. For example, with 5 rows, indexes 4, 3
        // and 2 are removed and the user's choice is appended at index 2.
        for (int i = chatBotResponseList.size() - 1; i > 1; i--) {
            chatBotResponseList.remove(i);

        }
        String welcome_msg = option.get(position).getLabel();
        // Formats the current time as hour, minute and AM/PM in the default locale, for example
        // 3:05 PM.
        String text = new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime());
        chatBotResponseList.add(new DataItem(3, welcome_msg, text));
        // A full refresh, because rows were both removed and added.
        notifyDataSetChanged();
        // The activity receives the option's id, while the row shows its label.
        if (mContext instanceof ChatBotActivity) {
            ((ChatBotActivity) mContext).getDataFromSelectedOption(option.get(position).getId());
        }
    }

    @Override
    public void chatOrderItemClick(int position) {

        // Keeps rows 0 to 3. With 7 rows, indexes 6, 5 and 4 are removed and the tapped order's
        // item name becomes row 4.
        for (int i = chatBotResponseList.size() - 1; i > 3; i--) {
            chatBotResponseList.remove(i);

        }
        String welcome_msg = orders.get(position).getItemName();
        String text = new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime());
        chatBotResponseList.add(new DataItem(3, welcome_msg, text));
        notifyDataSetChanged();
        // The activity receives both the item id and the order id of the tapped order.
        if (mContext instanceof ChatBotActivity) {
            ((ChatBotActivity) mContext).getSelectedOrderOption(orders.get(position).getItemId(), orders.get(position).getOrderId());
        }
    }

    @Override
    public void qaItemClick(int position) {
        // A flag of 1 appends the question and stored answer and asks the server for an answer to
        // the same question. Any other value also appends a type 6 prompt row, notifies by range,
        // and leaves the server out.
        if (qaItemList.get(position).getIsChanged() == 1) {
            // Keeps rows 0 to 5, the same cut as the other branch.
            for (int i = chatBotResponseList.size() - 1; i > 5; i--) {
                chatBotResponseList.remove(i);

            }
            // The question is appended as a user row (type 3) and the stored answer as a bot row
            // (type 1), both with the same time.
            String welcome_msg = qaItemList.get(position).getQuestion();
            String text = new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime());
            chatBotResponseList.add(new DataItem(3, welcome_msg, text));

            chatBotResponseList.add(new DataItem(1, qaItemList.get(position).getAnswer(), text));

            // The activity gets the question text itself, not an id.
            if (mContext instanceof ChatBotActivity) {
                ((ChatBotActivity) mContext).getAnswerFromServer(qaItemList.get(position).getQuestion());
            }
        } else {
            // Counts the rows past index 5 before the loop removes them; with 9 rows this is 3,
            // the count reported to notifyItemRangeRemoved below.
            int removedCount = chatBotResponseList.size() - 6;
            for (int i = chatBotResponseList.size() - 1; i > 5; i--) {
                chatBotResponseList.remove(i);

            }
            String welcome_msg = qaItemList.get(position).getQuestion();
            String text = new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime());
            chatBotResponseList.add(new DataItem(3, welcome_msg, text));

            chatBotResponseList.add(new DataItem(1, qaItemList.get(position).getAnswer(), text));

            chatBotResponseList.add(new DataItem(6, "", text));
            // Trimmed to 6 rows plus 3 appended, rows 6, 7 and 8 are the question, the answer and
            // the prompt.
            notifyItemRangeRemoved(6, removedCount);
            notifyItemRangeInserted(6, 3);
            // After the rows are inserted, the activity hides its bottom view and scrolls the chat
            // to the end.
            if (mContext instanceof ChatBotActivity) {
                ((ChatBotActivity) mContext).hideBottomView();
                ((ChatBotActivity) mContext).chatScrollToBottom();
            }
        }


    }

    /**
     * Type 1 rows: bot message text and its time.
     */
    private static class LayoutOneViewHolder extends RecyclerView.ViewHolder {

        TextView tv_welcome_msg, tv_time;

        public LayoutOneViewHolder(View itemView) {
            super(itemView);
            tv_welcome_msg = itemView.findViewById(R.id.tv_welcome_msg);
            tv_time = itemView.findViewById(R.id.tv_time);

        }
    }

    /**
     * Type 2 rows: prompt text, time, and the nested list of options.
     */
    private static class LayoutTwoViewHolder extends RecyclerView.ViewHolder {

        TextView tv_option, tv_time;
        RecyclerView recyclerViewOptions;


        public LayoutTwoViewHolder(View itemView) {
            super(itemView);
            tv_option = itemView.findViewById(R.id.tv_option);
            tv_time = itemView.findViewById(R.id.tv_time);
            recyclerViewOptions = itemView.findViewById(R.id.recyclerViewOptions);

        }
    }

    /**
     * Type 3 rows, used for the user's choices: initial badge, text and time.
     */
    private static class LayoutThreeViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_option, tv_time;

        public LayoutThreeViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_option = itemView.findViewById(R.id.tv_option);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }


    /**
     * Type 4 rows: nested order list and time.
     */
    private static class LayoutFourViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView_orderItem;
        TextView tv_time;

        public LayoutFourViewHolder(View itemView) {
            super(itemView);
            recyclerView_orderItem = itemView.findViewById(R.id.recyclerView_orderItem);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }


    /**
     * Type 5 rows: time and the nested QA list.
     */
    private static class LayoutFiveViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;


        RecyclerView recyclerViewOptions;

        public LayoutFiveViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            recyclerViewOptions = itemView.findViewById(R.id.recyclerViewOptions);
        }
    }

    /**
     * Type 6 rows: close and continue-chat buttons.
     */
    private static class LayoutSixViewHolder extends RecyclerView.ViewHolder {

        TextView tv_close, tv_chat;

        public LayoutSixViewHolder(View itemView) {
            super(itemView);
            tv_close = itemView.findViewById(R.id.tv_close);
            tv_chat = itemView.findViewById(R.id.tv_chat);
        }
    }

    /**
     * Type 7 rows: initial badge and an image.
     */
    private static class LayoutSevenViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView imageView;

        public LayoutSevenViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Type 8 rows: the call request label.
     */
    private static class LayoutEightViewHolder extends RecyclerView.ViewHolder {

        TextView tv_call;

        public LayoutEightViewHolder(View itemView) {
            super(itemView);

            tv_call = itemView.findViewById(R.id.tv_call);
        }
    }


}
