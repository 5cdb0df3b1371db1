package com.alvaza.models;

import com.alvaza.internal.editor.modal.VisualM;

/**
 * Interface for PicInPic layer.
 *
 */
public interface Pip
{
    /**
     * Get object associated with picture in picture layer.
     *
     * @return The object associated with this Pip.
     */
    Object getBindObject();

    /**
     * Get the inserted VisualM.
     *
     * @return VisualM
     */
    VisualM getInsertAtImp();
}
