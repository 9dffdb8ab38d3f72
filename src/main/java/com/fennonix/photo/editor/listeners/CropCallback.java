/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.fennonix.photo.editor.listeners;

public interface CropCallback {

}
