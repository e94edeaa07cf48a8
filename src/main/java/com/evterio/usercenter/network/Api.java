/*
 * Builds the full request URLs for the user-center backend: account, fan, circle, content and
 * comment calls. Each static method joins three parts: OnAirConsts.publicUrl(), a fixed relative
 * path, and a suffix from either appCode() or faBuAppCode(). The class keeps no state, so each
 * call reads the OnAirConsts values again and picks up any change to them. The paths have no
 * leading slash, and the suffix is added with no separator, so any separator must come from the
 * OnAirConsts values.
 */
package com.evterio.usercenter.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * Holds no fields and every member is static, so callers use Api.method() directly without
 * creating an instance.
 */
public class Api {
    //登录
    public static String login(String account, String password) {
        // One of only three builders that end with appCode(); the others are regist and
        // modifyPassword, and every remaining method uses faBuAppCode(). The path is the v4 login
        // path under api/xy/fans.
        return OnAirConsts.publicUrl() + "api/xy/fans/v4/fanLoginByApp" + OnAirConsts.appCode();
    }

    //获取验证码
    public static String getYzm() {
        // Gets the URL under api/xy/fans/v3, while the matching check call below uses a different
        // path family.
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/getFansPhoneCode" + OnAirConsts.faBuAppCode();
    }

    //检查验证码
    public static String checkYzm() {
        // This path is api/fans with no xy segment and no version segment, unlike the code request
        // above, so a change to the shared prefix must be made in both places.
        return OnAirConsts.publicUrl() + "api/fans/messageCheck" + OnAirConsts.faBuAppCode();
    }

    //注册
    public static String regist() {
        // Ends with appCode() like login, so registration and login share the same suffix.
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/crearFansByPhone" + OnAirConsts.appCode();
    }

    //修改密码
    public static String modifyPassword() {
        // The third and last builder that uses appCode() rather than faBuAppCode().
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/resetPasswordByPhone" + OnAirConsts.appCode();
    }

    //绑定第三方登录
    public static String bindThirdPlatform() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/updateFansThirdPartyPlatform" + OnAirConsts.faBuAppCode();
    }

    //解除绑定第三方登录
    public static String unbindThirdPlatform() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/unbindFansThirdPartyPlatform" + OnAirConsts.faBuAppCode();
    }

   //收藏列表
    public static String queryCollectionList(){
        // Shares the api/xy/app/v1 prefix only with queryFollowByFansId further down.
        return  OnAirConsts.publicUrl()+"api/xy/app/v1/queryCollectionList"+OnAirConsts.faBuAppCode();
    }

    //浏览列表
    public static String getbrowswlist(){
        // Unlike the other fan lists, this path is under api/xy/toc/v1.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentView4Page" + OnAirConsts.faBuAppCode();
    }

    //我的关注列表
    public static String queryAttentionBloggerList() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryAttentionBloggerList" + OnAirConsts.faBuAppCode();
    }

    //关注
    public static String attention() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/attention" + OnAirConsts.faBuAppCode();
    }

    //取消关注
    public static String unsubscribe() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/unsubscribe" + OnAirConsts.faBuAppCode();
    }

    //生成邀请码
    public static String createInvitationCode() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createInvitationCode" + OnAirConsts.faBuAppCode();
    }

    //根据ID查询用户
    public static String queryFansById() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryFansById" + OnAirConsts.faBuAppCode();
    }

    //校验邀请码合法性
    public static String validateInvitationCode() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/validateInvitationCode" + OnAirConsts.faBuAppCode();
    }


    //我的圈子
    public static String getCirclesByFansId() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/getCirclesByFansId" + OnAirConsts.faBuAppCode();
    }

    //加入圈子
    public static String bindMember2Circle() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/bindMember2Circle" + OnAirConsts.faBuAppCode();
    }


    //圈子的讨论列表
    public static String getDynamicsByCircleId() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getDynamicsByCircleId" + OnAirConsts.faBuAppCode();
    }

    //撤回内容
    public static String disRecallContent() {
        // Recall and delete use different prefixes, toc/v1 here and content/v1 for trashContent.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/disRecallContent" + OnAirConsts.faBuAppCode();
    }

    //删除内容
    public static String trashContent() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/trashContent" + OnAirConsts.faBuAppCode();
    }


    //删除评论
    public static String deleteComment() {
        // Both comment deletions use api/xy/toCComment/v1, but updateComment below uses
        // api/xy/toc/v1.
        return OnAirConsts.publicUrl() + "api/xy/toCComment/v1/deleteComment" + OnAirConsts.faBuAppCode();
    }

    //删除留言
    public static String deleteTreeComment() {
        return OnAirConsts.publicUrl() + "api/xy/toCComment/v1/deleteTreeComment" + OnAirConsts.faBuAppCode();
    }


    //发布讨论和动态
    public static String releaseContent() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/releaseContent" + OnAirConsts.faBuAppCode();
    }

    //置顶
    public static String changeTop() {
        // This circleManage path has no version segment, while dynamicManagement and
        // commentManagement use circleManage/v2.
        return OnAirConsts.publicUrl() + "api/xy/circleManage/changeTop" + OnAirConsts.faBuAppCode();
    }

    //圈子成员列表
    public static String listCircleMember() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/listCircleMember" + OnAirConsts.faBuAppCode();
    }

    //禁言
    public static String forbidenSpeak() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/forbidenSpeak" + OnAirConsts.faBuAppCode();
    }

    //解除禁言
    public static String relieveForbidenSpeak() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/relieveForbidenSpeak" + OnAirConsts.faBuAppCode();
    }

    //通过
    public static String agreeMember2Circle() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/agreeMember2Circle" + OnAirConsts.faBuAppCode();
    }

    //驳回
    public static String removeMember2Circle() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/removeMember2Circle" + OnAirConsts.faBuAppCode();
    }

    //分页查询用户列表
    public static String queryV2Fans4page() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryV2Fans4page" + OnAirConsts.faBuAppCode();
    }

    //邀请成员
    public static String invitCircleMember() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/invitCircleMember" + OnAirConsts.faBuAppCode();
    }

    //分页查询评论
    public static String queryComments4Page() {
        return OnAirConsts.publicUrl() + "api/xy/toCComment/v1/queryComments4Page" + OnAirConsts.faBuAppCode();
    }

    //圈子的入圈申请数
    public static String memberManagement() {
        // The method is named memberManagement, but the URL it returns is the
        // countApplyNumByCircleId endpoint.
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/countApplyNumByCircleId" + OnAirConsts.faBuAppCode();
    }

    /**
     * Builds the circleManage/v2 dynamic-management URL and follows the same pattern with the
     * faBuAppCode() suffix.
     */
    public static String dynamicManagement() {
        return OnAirConsts.publicUrl() + "api/xy/circleManage/v2/dynamicManagement" + OnAirConsts.faBuAppCode();
    }

    public static String commentManagement() {
        return OnAirConsts.publicUrl() + "api/xy/circleManage/v2/commentManagement" + OnAirConsts.faBuAppCode();
    }

    /**
     * Builds the circleMember/v1 URL that counts all circle info for one member.
     */
    public static String countAllCirclesInfoNumByMemberId() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/countAllCirclesInfoNumByMemberId" + OnAirConsts.faBuAppCode();
    }

    public static String countInvitesByMemberId() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/countInvitesByMemberId" + OnAirConsts.faBuAppCode();
    }

    /**
     * Uses the api/xy/app/v1 prefix, the same as queryCollectionList.
     */
    public static String queryFollowByFansId() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryFollowByFansId" + OnAirConsts.faBuAppCode();
    }

    //更改用户信息
    public static String updateFansById() {
        // Uses the v4 fans path like login, but with the faBuAppCode() suffix instead of
        // appCode().
        return OnAirConsts.publicUrl() + "api/xy/fans/v4/updateFansById" + OnAirConsts.faBuAppCode();
    }

    //更新评论
    public static String updateComment() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/updateComment" + OnAirConsts.faBuAppCode();
    }
    //查询用户详情
    public static String queryColorfulFansDetail() {
        // Fan detail is under api/xy/fans/v3, while queryFansById is under fans/v2, so the two
        // lookups call different endpoint versions.
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetail" + OnAirConsts.faBuAppCode();
    }
}
