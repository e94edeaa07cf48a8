/*
 * Binds the shared body-data base type to UserInfoModel and adds no members.
 */
package com.evterio.huapingyun.model;

import com.evterio.base.model.BaseBodyDataModel;

public class UserInfoResult extends BaseBodyDataModel<UserInfoModel> {
}
