/*
 * Declares the Retrofit service for the app's form-posting backend. Each method maps to one POST
 * whose body is form-encoded from its @Field parameters, and it returns a Call typed to String
 * that the caller executes or enqueues and then parses. Paths are relative, so they resolve
 * against the base URL that the Retrofit instance is built with. Most operations are chosen by a
 * servletName query parameter on one of several script paths. A few take servletName as a form
 * field instead, so the caller picks the operation at runtime.
 */
package com.raldelin.standard.utils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every parameter is a String, so numeric values such as pageSize, pageNum and ids must be
 * formatted by the caller. Retrofit leaves out any field whose argument is null, and it
 * form-encodes each value, so callers pass raw text. Each returned Call can be executed only once;
 * clone it to retry.
 */
public interface HttpRuquestApi {

    /**
     * 上传图片
     */
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=changes")
    Call<String> changeHeadImage(@Field("userId") String userId, @Field("imgstring") String img);













    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=Login")
    Call<String> Login(@Field("code") String code, @Field("MobileCode") String MobileCode, @Field("MobileType") String MobileType);






    /**
     * 修改个人资料
     */
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=ReviseUrseInfo")
    Call<String> change_Email(@Field("stuemail") String stuemail,@Field("userId") String userId);

    /**
     * Posts to the same ReviseUrseInfo servlet as change_Email and change_SEX. The three send
     * userId plus a different profile key (stuemail, stuphone, stusex), so the field key alone
     * decides which value the request carries.
     */
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=ReviseUrseInfo")
    Call<String> change_PHONE(@Field("stuphone") String stuphone,@Field("userId") String userId);

    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=ReviseUrseInfo")
    Call<String> change_SEX(@Field("stusex") String stusex,@Field("userId") String userId);

    /**
     * The Java name and the servletName differ: this sends servletName=reset. Its path is
     * JsonAjax.aspx, whose capitalisation differs from the jsonajax.aspx used elsewhere, so keep
     * the path text exactly as written.
     */
    @FormUrlEncoded
    @POST("interface/JsonAjax.aspx?servletName=reset")
    Call<String> GetkaoshiList(@Field("userId") String userId);

    /**
     * Unlike the other paged calls, this one also sends a datetime field. Fields are matched by
     * key, so parameter order only matters to Java callers.
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=MessageNew")
    Call<String> getMessageNew(@Field("userId") String userId, @Field("pageSize") String pageSize, @Field("pageNum") String pageNum,@Field("datetime") String datetime);



    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=votedlist")
    Call<String> getVotedlist(@Field("userId") String userId, @Field("pageSize") String pageSize, @Field("pageNum") String pageNum);

    /**
     * getUnfinishExam and getfinishExam send the same two fields and differ only in servletName:
     * ExamPractice versus ExamPracticeFinish.
     */
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=ExamPractice")
    Call<String> getUnfinishExam(@Field("type") String type, @Field("userId") String userId);
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=ExamPracticeFinish")
    Call<String> getfinishExam(@Field("type") String type, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=studyrecord")
    Call<String> getStudyrecord(@Field("userId") String userId, @Field("pageSize") String pageSize, @Field("pageNum") String pageNum);


    /**
     * Reports one study session as courseId, coursewareid, startTime, endTime and length, each
     * forwarded exactly as the caller formatted it. Nothing here checks that length agrees with
     * the two times.
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=recordsstudied")
    Call<String> getRecordsstudied(@Field("userId") String userId, @Field("courseId") String courseId, @Field("coursewareid") String coursewareid,@Field("endTime") String endTime,@Field("startTime") String startTime,@Field("length") String length);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=CourseType")
    Call<String> getCourseType(@Field("userId") String userId, @Field("courseType") String courseType,@Field("pageSize") String pageSize,@Field("pageNum") String pageNum);

    /**
     * Takes the same six fields as getStudy, including courseName and typeid filters, but posts to
     * the coursename servlet rather than studyList. A null courseName or typeid is dropped from
     * the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=coursename")
    Call<String> getCoursename(@Field("userId") String userId, @Field("courseType") String courseType,@Field("pageSize") String pageSize,@Field("pageNum") String pageNum,@Field("courseName") String courseName,@Field("typeid") String typeid);


    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=CourseNetDetails")
    Call<String> getCourseNetDetails(@Field("userId") String userId, @Field("courseId") String courseId, @Field("courseType") String courseType);
    /**
     * getToBaoming and getSingUp both post to the EnrollCourse servlet. This one includes userId,
     * while getSingUp sends only courseId and courseType, because Retrofit builds the body solely
     * from the declared fields.
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=EnrollCourse")
    Call<String> getToBaoming(@Field("userId") String userId, @Field("courseId") String courseId, @Field("courseType") String courseType);


    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=EnrollCourse")
    Call<String> getSingUp(@Field("courseId") String courseId, @Field("courseType") String courseType);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=coursenet")
    Call<String> getCoursenet(@Field("userId") String userId, @Field("courseId") String courseId, @Field("courseType") String courseType);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=courseware")
    Call<String> getCourseware(@Field("userId") String userId, @Field("courseId") String courseId, @Field("courseType") String courseType);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=choosenotes")
    Call<String> getChoosenotes(@Field("userId") String userId, @Field("courseType") String courseType, @Field("pageSize") String pageSize,@Field("pageNum") String pageNum);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=comments")
    Call<String> getComments(@Field("userId") String userId, @Field("courseId") String courseId, @Field("pageSize") String pageSize,@Field("pageNum") String pageNum);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=coursewarelist")
    Call<String> getCoursewarelist(@Field("userId") String userId, @Field("courseId") String courseId, @Field("pageSize") String pageSize,@Field("pageNum") String pageNum);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=qacourselist")
    Call<String> getQacourselist(@Field("userId") String userId, @Field("courseId") String courseId, @Field("pageSize") String pageSize,@Field("pageNum") String pageNum);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=questiondetail")
    Call<String> getQuestiondetail(@Field("qaid") String qaid, @Field("pageSize") String pageSize,@Field("pageNum") String pageNum);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=RescindCourse")
    Call<String> getRescindCourse(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=SumbitReply")
    Call<String> getSumbitReply(@Field("userId") String userId, @Field("qaid") String qaid, @Field("body") String body);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=SumbitQuestion")
    Call<String> getSumbitQuestion(@Field("userId") String userId, @Field("courseId") String courseId, @Field("title") String title);


    /**
     * Distinct from Login above, whose name differs only in case. This one posts servletName=login
     * on jsonajax.aspx with userName and userPwd, while Login posts to JsonAjaxNew.aspx with code,
     * MobileCode and MobileType.
     */
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=login")
    Call<String> login(@Field("userName") String userName, @Field("userPwd") String userPwd);

    /**
     * Sends only userId, to the UserDeitalInfo servlet.
     */
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=UserDeitalInfo")
    Call<String> login1(@Field("userId") String userId);

    /**
     * Sends access_token and openid to the Login2 servlet on the JsonAjaxNew.aspx path. No user id
     * or password field is included.
     */
    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=Login2")
    Call<String> Login2(@Field("access_token") String access_token, @Field("openid") String openid);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=classResourceByUser")
    Call<String> getClassResourceByUser(@Field("userId") String userId,@Field("classid") String classid, @Field("map") String map);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=classResource")
    Call<String> getStartPathData(@Field("classid") String classid);

    /**
     * Sends userPwd and userPwds as two separate keys that differ only by the trailing s. Both are
     * passed through unchanged.
     */
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=ReviseUrsePwd")
    Call<String> getReviseUrsePwd(@Field("userId") String userId, @Field("userPwd") String userPwd, @Field("userPwds") String userPwds);
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=update")
    Call<String> getVersion(@Field("version") String version);
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=IndexPx")
    Call<String> getNetData(@Field("userId") String userId);
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=studyList")
    Call<String> getStudy(@Field("userId") String userId, @Field("courseType") String courseType, @Field("pageSize") String pageSize,@Field("pageNum") String pageNum, @Field("courseName") String courseName,@Field("typeid") String typeid);

    /**
     * getReceiveKeep and getReceivekeepreset send the same PaperInfo and TMInfo fields and differ
     * only in servletName. Any serialised text in those strings is percent-encoded into the form
     * body.
     */
    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=ReceiveKeep")
    Call<String> getReceiveKeep(@Field("PaperInfo") String PaperInfo, @Field("TMInfo") String TMInfo);

    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=receivekeepreset")
    Call<String> getReceivekeepreset(@Field("PaperInfo") String PaperInfo, @Field("TMInfo") String TMInfo);

    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=Papers")
    Call<String> getPapers(@Field("PlanId") String PlanId, @Field("PId") String PId,@Field("UserId") String UserId);

/**
 * Same Papers servlet and fields as getPapers, plus examkey. If examkey is null, Retrofit omits it
 * and the request body matches what getPapers sends.
 */
@FormUrlEncoded
@POST("interface/jsonajax.aspx?servletName=Papers")
    Call<String> getPapers_DuanD(@Field("PlanId") String PlanId, @Field("PId") String PId,@Field("UserId") String UserId,@Field("examkey") String examkey);

    @FormUrlEncoded
    @POST("interface/jsonajax.aspx?servletName=MyScore")
    Call<String> getMyScore(@Field("type") String type, @Field("userId") String userId);
    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=mynews")
    Call<String> getMessageList(@Field("userId") String userId, @Field("pageSize") String pageSize, @Field("pageNum") String pageNum);



    /**
     * 判断新消息以及公告
     */

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=mynewscount")
    Call<String> Getxiaoxi(@Field("userId") String userId);
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=NewNotice")
    Call<String> Getnewandnotice(@Field("userId") String userId,@Field("pageSize") String pageSize,@Field("pageNum") String pageNum,@Field("type") String type);

    /**
     * 教研中心
     */
    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=head")
    Call<String> Jibie_list(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=address")
    Call<String> Address_list(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=dep")
    Call<String> BuMenList(@Field("depid") String depid);


    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=addfollow")
    Call<String> Jia_gz(@Field("myuserid") String myuserid, @Field("adduserid") String adduserid);

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=deletefollow")
    Call<String> Delect_guanzhu(@Field("myuserid") String myuserid,@Field("deleteuserid") String deleteuserid);

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=myfollow")
    Call<String> My_guanzhu(@Field("userid") String userid, @Field("pageSize") String pageSize, @Field("pageNum") String pageNum);

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=teacherinfo")
    Call<String> teacher_detail(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=teacher")
    Call<String> getCreateData(@Field("pageSize") String pageSize,@Field("pageNum") String pageNum);

    /**
     * change_BuMen, change_GangWei and change_Name all post to the update servlet on
     * JsonAjaxNew.aspx, sending userid plus one of depid, pid or cnname. getVersion's
     * servletName=update lives on jsonajaxs.aspx, which is a different path.
     */
    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=update")
    Call<String> change_BuMen(@Field("userid") String userid, @Field("depid") String depid);

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=update")
    Call<String> change_GangWei(@Field("userid") String userid, @Field("pid") String pid);


    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=update")
    Call<String> change_Name(@Field("userid") String userid, @Field("cnname") String cnname);

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=myquestionnaire")
    Call<String> DiaoyanList(@Field("userid") String userid);


    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=questionnairePapers")
    Call<String> DiaoyanTiMu(@Field("userid") String userid,@Field("questionnaireid") String questionnaireid);

/**
 * 积分商城
 */
@FormUrlEncoded
@POST("interface/JsonAjaxNew.aspx?servletName=rank")
Call<String> User_Rank(@Field("type") String type, @Field("userid") String userid);
    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=gift")
    Call<String> Gift_list(@Field("pageSize") String pageSize,@Field("pageNum") String pageNum);

    /**
     * Sends the sender userid, the receiver touserid, the goodid and a count. The count is a
     * string formatted by the caller.
     */
    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=buygift")
    Call<String> Send_Gift(@Field("userid") String userid,@Field("touserid") String touserid,@Field("goodid") String goodid,@Field("count") String count);

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=questionnaireReceiveKeep")
    Call<String> Diaoyanjiaojuan(@Field("userid") String userid,@Field("PaperInfo") String PaperInfo);
    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=sign")
    Call<String> To_qiandao(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=getsign")
    Call<String> Check_qiandao(@Field("userid") String userid);

/**
 * The path ends in a bare '?' and servletName travels as a form field, so one method serves
 * whichever operation the caller names. The other four fields go with every such request except
 * those passed as null, which Retrofit leaves out.
 */
@FormUrlEncoded
@POST("interface/JsonAjaxNew.aspx?")
Call<String> Saoyisao(@Field("servletName") String servletName,@Field("userid") String userid,@Field("id") String id,@Field("goodsid") String goodsid,@Field("xy") String xy);

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=addexamready")
    Call<String> Add_houkaoqu(@Field("userid") String userid,@Field("planid") String planid);

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=getexamready")
    Call<String> Check_houkaoqu(@Field("userid") String userid,@Field("planid") String planid);

    /**
     * Paged follow-candidate list with optional filters (address, depid, headId, name). Passing
     * null for a filter leaves that key out of the body.
     */
    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?servletName=addfollowlist")
    Call<String> Addfollowlist(@Field("userid") String userid,@Field("pageSize") String pageSize,@Field("pageNum") String pageNum,@Field("address") String address,@Field("depid") String depid,@Field("headId") String headId,@Field("name") String name);

    /**
     * addComment and zhuiComment share the same servlet and the same fields, so they build
     * identical requests. Their keys Datetime, Comment and Level begin with capitals and are sent
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=addComment")
    Call<String> addComment(@Field("userId") String userId, @Field("courseId") String courseId,
                            @Field("Datetime") String Datetime,@Field("Comment") String Comment,@Field("Level") String Level);


    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=addComment")
    Call<String> zhuiComment(@Field("userId") String userId, @Field("courseId") String courseId,
                            @Field("Datetime") String Datetime,@Field("Comment") String Comment,@Field("Level") String Level);

    /**
     * ShaiXuanList and List_GangWei have the same shape: the only field is servletName, which
     * selects the list to fetch.
     */
    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?")
    Call<String> ShaiXuanList(@Field("servletName") String servletName);

    @FormUrlEncoded
    @POST("interface/JsonAjaxNew.aspx?")
    Call<String> List_GangWei(@Field("servletName") String servletName);



    /**
     * 社区论坛***********************************************************************************
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?")
    Call<String> getForumTypeList(@Field("servletName") String servletName);

    /**
     * Paged forum posts filtered by typeid. Despite the similar name, it is unrelated to
     * getCreateData, which hits the teacher servlet.
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=ForumPostList")
    Call<String> getCreateData2(@Field("typeid") String typeid, @Field("pageSize") String pageSize,@Field("pageNum") String pageNum);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=ForumMyPostList")
    Call<String> getForumMyPostList(@Field("userid") String userid, @Field("pageSize") String pageSize, @Field("pageNum") String pageNum);

    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=ForumReplyList")
    Call<String> getForumReplyList(@Field("postid") String postid, @Field("pageSize") String pageSize,@Field("pageNum") String pageNum);

    /**
     * A forum reply carries typeid as well as postid, userid and body.
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=ForumSubmitReply")
    Call<String> getForumSubmitReply(@Field("userid") String userid, @Field("postid") String postid, @Field("typeid") String typeid,
                                     @Field("body") String body);

    /**
     * Takes only typeid and sends no pageSize or pageNum.
     */
    @FormUrlEncoded
    @POST("interface/jsonajaxs.aspx?servletName=ForumTopPostList")
    Call<String> getForumTopPostList(@Field("typeid") String typeid);
}
