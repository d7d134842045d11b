/*
 * Stand-in for RongCloud IMKit's ConversationFragment: a plain support Fragment with views made in
 * code (no layout resources): a list of the conversation's messages ("name: text", oldest first)
 * and a text input with a send button. The host names the conversation with setUri
 * (rong://<package>/conversation/<type name>?targetId=<id>), as ChatActivity does. Messages come
 * from InProcessHub and the list follows its changes while the fragment is resumed. Tapping or
 * long-pressing a message goes to RongIM's ConversationBehaviorListener (tapping a text line with a
 * link: onMessageLinkClick with the link, as the SDK's linked text does); sending goes through
 * RongIMClient.sendMessage as a TextMessage.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import io.rong.imkit.RongIM;
import io.rong.imlib.InProcessHub;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Every message, whatever its type, becomes one plain TextView line, and the input sends only
 * text. The SDK's fragment instead draws images, voice and rich content in their own views, and it
 * also offers voice, emoji and plugin input.
 */
public class ConversationFragment extends Fragment {
    private ConversationType conversationType;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private ListView listView;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        conversationType = ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        adapter = new MessageAdapter();
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMessageTap(view, messages.get(position), false);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return onMessageTap(view, messages.get(position), true);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        final EditText input = new EditText(context);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text) || conversationType == null) return;
                RongIMClient.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text), null, null, null);
                input.setText("");
            }
        });
        inputBar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        InProcessHub.addObserver(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        InProcessHub.removeObserver(refresher);
        super.onPause();
    }

    /** Hands a message tap to RongIM's ConversationBehaviorListener; a tap on a text line with a link hands the link. */
    private static boolean onMessageTap(View view, Message message, boolean longClick) {
        RongIM.ConversationBehaviorListener listener = InProcessHub.conversationBehaviorListener;
        if (listener == null) return false;
        // The first link in the text is passed on wherever the line was tapped. The SDK's linked
        // text passes on the link actually tapped.
        Matcher link = Patterns.WEB_URL.matcher(message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : "");
        if (!longClick && link.find()) return listener.onMessageLinkClick(view.getContext(), link.group());
        return longClick
                ? listener.onMessageLongClick(view.getContext(), view, message)
                : listener.onMessageClick(view.getContext(), view, message);
    }

    private void refresh() {
        messages.clear();
        if (conversationType != null) messages.addAll(InProcessHub.getMessages(conversationType, targetId));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (!messages.isEmpty()) listView.setSelection(messages.size() - 1);
        }
    }

    private static String describe(Message message) {
        UserInfo user = InProcessHub.findUserInfo(message.getSenderUserId());
        String name = user != null && user.getName() != null ? user.getName() : message.getSenderUserId();
        MessageContent content = message.getContent();
        String text;
        if (content instanceof TextMessage) text = ((TextMessage) content).getContent();
        else if (content instanceof ImageMessage) text = "[图片]";
        else if (content instanceof VoiceMessage) text = "[语音]";
        else if (content instanceof RichContentMessage) text = "[图文] " + ((RichContentMessage) content).getTitle();
        else if (content instanceof InformationNotificationMessage) return ((InformationNotificationMessage) content).getMessage();
        else text = "[" + (message.getObjectName() != null ? message.getObjectName() : content.getClass().getSimpleName()) + "]";
        // A failed send is only marked with " (!)" after the text, while the SDK's fragment shows
        // a resend icon beside the message.
        if (message.getSentStatus() == Message.SentStatus.FAILED) text = text + " (!)";
        return name + ": " + text;
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getActivity());
            int pad = (int) (8 * view.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setText(describe(messages.get(position)));
            return view;
        }
    }
}
