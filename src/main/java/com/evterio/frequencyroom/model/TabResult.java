/*
 * List model whose items are ChannelItem entries, with all fields inherited from BaseListModel.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.model.BaseListModel;

public class TabResult extends BaseListModel<ChannelItem> {


}
