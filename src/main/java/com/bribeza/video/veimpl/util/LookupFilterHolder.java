/*
 * Declares accessors for a filter holder's lookup filter config, its sort id string and its
 * integer index.
 */
package com.bribeza.video.veimpl.util;

import com.alvaza.models.VisualFilterConfig;

public interface LookupFilterHolder {
   VisualFilterConfig getLookupConfig();

   void setLookupConfig(VisualFilterConfig config);

   String getFilterSortId();

   void setFilterSortId(String sortId);

   int getFilterIndex();

   void setFilterIndex(int index);
}
