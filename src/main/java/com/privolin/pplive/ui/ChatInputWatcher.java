/*
 * Switches the chat input's trailing button between a "Send" state and a "More" state as the
 * message text becomes non-empty or empty.
 */
package com.privolin.pplive.ui;

import com.privolin.pplive.R;
import com.privolin.pplive.model.SimpleTextWatcher;
import com.privolin.pplive.util.StringUtils;

    class ChatInputWatcher extends SimpleTextWatcher {
        final FragmentCustomeMessage message;

        ChatInputWatcher(FragmentCustomeMessage message) {
            this.message = message;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            //. 根据编辑框是否输入内容更改最后一个按钮的样式
            if (!StringUtils.isEmpty(message.messageInput.getText().toString())) {

                message.moreButton.setTag("Send");
                message.moreButton.setBackgroundResource(R.drawable.chat_send_selector);

            } else {
                message.moreButton.setTag("More");
                message.moreButton.setBackgroundResource(R.drawable.chat_more_selector);
            }

            super.onTextChanged(s, start, before, count);
        }
    }
