package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The member answer: {"code":0,"data":{"status":1,"speakStatus":1}}, data null for a non-member.
 */
public class SpeakStatusResult extends BaseBodyDataModel<SpeakStatusModel> {
}
