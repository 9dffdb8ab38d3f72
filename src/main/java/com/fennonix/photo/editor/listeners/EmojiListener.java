package com.fennonix.photo.editor.listeners;

/**
 * Has a single callback that carries the chosen emoji as a String.
 */
public interface EmojiListener {
  void onEmojiClick(String emoji);
}
