/*
 * Wraps each backend REST call the app makes in one blocking method. Each method builds a URL or a
 * form body, sends a GET, POST, PUT or DELETE through the net helpers, logs the raw response and
 * returns either that text or beans decoded with Gson. Responses are read as JSON objects whose
 * "data" member holds the payload: getJsonData pulls it out as JSON text, Gson maps it onto a bean
 * or a typed list, and getJson peels off one more "lists" level for the commodity home page. Most
 * calls pass a session token as a query or form parameter, and paged lists take limit and offset.
 * Each request method catches any exception and passes it to a new AbAppException, so a failed
 * call returns its initial empty string, bean or list instead of throwing.
 */
package com.jd.maikangyishengapp.parser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.maikangyishengapp.bean.AddressBean;
import com.jd.maikangyishengapp.bean.BookBean;
import com.jd.maikangyishengapp.bean.CannondetailBean;
import com.jd.maikangyishengapp.bean.CanonlistBean;
import com.jd.maikangyishengapp.bean.CaseBean;
import com.jd.maikangyishengapp.bean.CityBean;
import com.jd.maikangyishengapp.bean.CollegelistBean;
import com.jd.maikangyishengapp.bean.CommodityBannerBean;
import com.jd.maikangyishengapp.bean.CommodityBean;
import com.jd.maikangyishengapp.bean.CommodityRefundBean;
import com.jd.maikangyishengapp.bean.CommodityReviewsBean;
import com.jd.maikangyishengapp.bean.ConsultationBean;
import com.jd.maikangyishengapp.bean.CourseBean;
import com.jd.maikangyishengapp.bean.CurriculumBean;
import com.jd.maikangyishengapp.bean.DiaryBean;
import com.jd.maikangyishengapp.bean.DiseaseBean;
import com.jd.maikangyishengapp.bean.DoorexpertOrderBean;
import com.jd.maikangyishengapp.bean.FollowBean;
import com.jd.maikangyishengapp.bean.GoodtypeBean;
import com.jd.maikangyishengapp.bean.GroupBean;
import com.jd.maikangyishengapp.bean.GroupdeatialBean;
import com.jd.maikangyishengapp.bean.GroupuserBean;
import com.jd.maikangyishengapp.bean.MyCommodityOrderBean;
import com.jd.maikangyishengapp.bean.MyVideoBean;
import com.jd.maikangyishengapp.bean.MyVideodetaialBean;
import com.jd.maikangyishengapp.bean.MyapprenticeBean;
import com.jd.maikangyishengapp.bean.NoticeBean;
import com.jd.maikangyishengapp.bean.OrderBean;
import com.jd.maikangyishengapp.bean.PayinfoBean;
import com.jd.maikangyishengapp.bean.PhysiotherapypogramBean;
import com.jd.maikangyishengapp.bean.PhysiotherapyprogramBean;
import com.jd.maikangyishengapp.bean.PostBean;
import com.jd.maikangyishengapp.bean.PostCommentBean;
import com.jd.maikangyishengapp.bean.ProjectBean;
import com.jd.maikangyishengapp.bean.StudentBean;
import com.jd.maikangyishengapp.bean.UserBean;
import com.jd.maikangyishengapp.bean.VideoBean;
import com.jd.maikangyishengapp.bean.VideocollectionBean;
import com.jd.maikangyishengapp.bean.WalletBean;
import com.jd.maikangyishengapp.bean.WorkTimeBean;
import com.jd.maikangyishengapp.global.AbAppData;
import com.jd.maikangyishengapp.global.AbAppException;
import com.jd.maikangyishengapp.net.HttpDelteUtil;
import com.jd.maikangyishengapp.net.HttpGetUtil;
import com.jd.maikangyishengapp.net.HttpPostUtil;
import com.jd.maikangyishengapp.net.HttpPutUtil;
import com.jd.maikangyishengapp.uitl.AbStrUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommRequest {

	/**
	 * Context handed in at construction; none of the methods in this class read it.
	 */
	Context context;

	public CommRequest(Context context) {

		this.context = context;
	}

	/**
	 * Parses a response as a JSON object and returns its "data" member as text. org.json's
	 * optString turns a nested object or array back into its JSON text, so callers can hand the
	 * result straight to Gson. A missing key gives an empty string. An unparsable response, such
	 * as the empty string a failed request leaves behind, throws inside the JSONObject
	 * constructor; that is caught here and also yields an empty string.
	 */
	public String getJsonData(String json) {
		String data = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			data = jsonObject.optString("data");
		} catch (Exception e) {
			new AbAppException(e);
		}
		return data;
	}

	/**
	 * Sends the login name and password as a form body built from a positional template and
	 * returns the raw response for the caller to interpret. Neither value is URL-encoded, so a
	 * value containing & or = would split into extra form fields. Any exception leaves the result
	 * as an empty string.
	 */
	public   String  postLOGIN(String loginname,String password){
		String json="";
		try {
			String params = AbStrUtil.formatStr("&loginname=%1$s&password=%2$s",loginname,password);
			json = HttpPostUtil.post(params, "http://203.0.113.10:8081//api/login/");

			AbAppData.printLog("postLOGIN", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json ;
	}

	/**
	 * Posts the phone number, verification code and both password entries to the reset endpoint.
	 * Nothing here checks that the two passwords match; the server's reply is returned as raw
	 * text.
	 */
	public   String  post_PASSWORD(String phoneNumber,String erification,String firstPassword,String secondPassword){
		String json="";
		try {
			String params = AbStrUtil.formatStr("&phoneNumber=%1$s&erification=%2$s&firstPassword=%3$s&secondPassword=%4$s",phoneNumber,erification,firstPassword,secondPassword);
			json = HttpPostUtil.post(params, "http://203.0.113.10:8081//api/register/reset/");

			AbAppData.printLog("post_PASSWORD", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json ;
	}


	/**
	 * Fetches the region list and decodes the "data" array into CityBean objects. The token is
	 * appended to the query unencoded.
	 */
	public List<CityBean> get_CITY(String token) {

		List<CityBean> bBean = new ArrayList<CityBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/units/regions/?token="+token);


			// The anonymous TypeToken subclass keeps the List<CityBean> element type, which a
			// plain List.class would lose. When getJsonData returns an empty string, Gson yields
			// null, so this assignment can replace the initial empty list with null. The same
			// applies to every list-decoding method below.
			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<CityBean>>() {
					}.getType());
			AbAppData.printLog("get_CITY", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean;
	}

	/**
	 * Registers an account from seven form fields. Only username and name are URL-encoded with
	 * UTF-8, since they are the free-text fields; a space in them is sent as "+". A null username
	 * or name makes URLEncoder throw, which is caught, and the method returns an empty string.
	 */
	public String post_Register(String username,String name,String erification,String firstPassword,String secondPassword,String phoneNumber,String invitation){
		String json="";
		try {
			String params = AbStrUtil.formatStr("&username=%1$s&name=%2$s&erification=%3$s&firstPassword=%4$s&secondPassword=%5$s&phoneNumber=%6$s&invitation=%7$s",
					URLEncoder.encode(username,"UTF-8"),URLEncoder.encode(name,"UTF-8"),erification,firstPassword,secondPassword,phoneNumber,invitation);
			json = HttpPostUtil.post(params,"http://203.0.113.10:8081//api/register/");
			AbAppData.printLog("post_Register", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Uses the single-argument post overload: the phone number travels in the query string and no
	 * form body is built. The raw reply is returned.
	 */
	public String post_CHECKCODE(String phone){
		String json="";
		try {
			json = HttpPostUtil.post("http://203.0.113.10:8081//api/register/code/?phone="+phone);
			AbAppData.printLog("post_Register", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Despite the put_ prefix, this sends a POST. The free-text opinion is URL-encoded and the
	 * token is not.
	 */
	public String put_FEEDBACK(String token,String myOption){
		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&myOption=%2$s",token,URLEncoder.encode(myOption,"UTF-8"));
			json = HttpPostUtil.post(params,"http://203.0.113.10:8081//api/mySet/opinion/");
			AbAppData.printLog("put_FEEDBACK", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * Loads the home data as one UserBean. With limit 10 and offset 0 the query ends in
	 * "&limit=10&offset=0". If "data" is absent, Gson returns null instead of the pre-built empty
	 * bean.
	 */
	public UserBean  get_MAIN(String token,int limit,int offset) {
		UserBean dBean = new UserBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/index/?token="+token+"&limit="+limit+"&offset="+offset);
			dBean = new Gson().fromJson(getJsonData(json), UserBean.class);

			AbAppData.printLog("get_MAIN", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}



	/**
	 * Lists the book categories. The extra URL text in the log call only annotates the log line
	 * and plays no part in the request.
	 */
	public List<CanonlistBean>  get_CANON(String  token) {

		List<CanonlistBean> bBean = new ArrayList<CanonlistBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/books/?token="+token);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<CanonlistBean>>() {
					}.getType());
			AbAppData.printLog("get_CANON", "json:" + json+"http://203.0.113.10:8081//api/books/?token");
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * The category id becomes a path segment; for example typeid "3" requests
	 * .../api/books/3?token=....
	 */
	public List<BookBean>  get_CANON_MORE(String  token,String typeid) {

		List<BookBean> bBean = new ArrayList<BookBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/books/"+typeid+"?token="+token);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<BookBean>>() {
					}.getType());
			AbAppData.printLog("get_CANON_MORE", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Loads one book's detail by putting its id in the path and decodes "data" as a single
	 * CannondetailBean.
	 */
	public CannondetailBean get_CANONDETAIAL(String token, String bookid) {
		CannondetailBean dBean = new CannondetailBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/books/book/"+bookid+"?token="+token);

			dBean = new Gson().fromJson(getJsonData(json),
					CannondetailBean.class);
			AbAppData.printLog("get_CANONDETAIAL", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}

	/**
	 * Pages through the user's bookshelf. The response reuses CannondetailBean for each shelf
	 * entry, so the list elements have the same shape as the book detail.
	 */
	public List<CannondetailBean>  get_BOOKSHELF(String token,int limit,int offset) {
		List<CannondetailBean> dBean = new ArrayList<CannondetailBean>();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/books/bookcase/?token="+token+"&limit="+limit+"&offset="+offset);
			dBean = new Gson().fromJson(getJsonData(json),new TypeToken<List<CannondetailBean>>() {
			}.getType());
			AbAppData.printLog("get_BOOKSHELF", json+"&limit="+limit+"&offset="+offset);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}

	/**
	 * Removes a book from the shelf with an HTTP DELETE on the same bookcase path that
	 * post_MY_BOOKSHELF posts to. The raw reply is returned.
	 */
	public String  delete_MY_BOOKSHELF(String token,String bookid) {
		String  json = "";

		try {
			json = HttpDelteUtil.delte("http://203.0.113.10:8081//api/books/bookcase/"+bookid+"?token="+token);
		AbAppData.printLog("delete_MY_BOOKSHELF", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	//加入书架
	public   String  post_MY_BOOKSHELF(String token,String bookid){
		// Uses the same bookcase/<bookid> path as delete_MY_BOOKSHELF, so only the HTTP method
		// decides whether the book is added or removed. No form body is sent.
		String json="";
		try {
			json = HttpPostUtil.post( "http://203.0.113.10:8081//api/books/bookcase/"+bookid+"?token="+token);

			AbAppData.printLog("post_MY_BOOKSHELF", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json ;
	}



	/**
	 * Fetches the list of colleges as CollegelistBean objects.
	 */
	public List<CollegelistBean>  get_COLLEGE(String  token) {

		List<CollegelistBean> bBean = new ArrayList<CollegelistBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/colleges/?token="+token);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<CollegelistBean>>() {
					}.getType());
			AbAppData.printLog("get_COLLEGE", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}


	/**
	 * Pages through the user's video collection. Each entry decodes as a VideocollectionBean.
	 */
	public List<VideocollectionBean>  get_MY_COLLECTION(String token,int limit,int offset) {
		List<VideocollectionBean> dBean = new ArrayList<VideocollectionBean>();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/colleges/collection/?token="+token+"&limit="+limit+"&offset="+offset);
			dBean = new Gson().fromJson(getJsonData(json),new TypeToken<List<VideocollectionBean>>() {
			}.getType());
			AbAppData.printLog("get_MY_COLLECTION", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}


	/**
	 * 取消收藏
	 * @param token
	 * @param videoid
	 * @return
	 */
	public String  delete_MY_COLLECTION(String token,String videoid) {
		// Same collection/<videoid> path that post_COLLECTION_VIDEO posts to; here the DELETE
		// removes the entry.
		String  json = "";

		try {
			json = HttpDelteUtil.delte("http://203.0.113.10:8081//api/colleges/collection/"+videoid+"?token="+token);
			AbAppData.printLog("delete_MY_COLLECTION", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * The college id goes into the path and the paging values into the query. For example college
	 * "5" with limit 10 and offset 10 requests .../college/5?token=...&limit=10&offset=10.
	 */
	public List<VideoBean>  get_VIDEO(String token,String collegeid,int limit,int offset) {

		List<VideoBean> bBean = new ArrayList<VideoBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/colleges/college/"+collegeid+"?token="+token+"&limit="+limit+"&offset="+offset);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<VideoBean>>() {
					}.getType());
			AbAppData.printLog("get_VIDEO", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}


	/**
	 * POSTs to collection/<videoid> with no body to add the video to the collection. The raw reply
	 * is returned for the caller to check.
	 */
	public      String  post_COLLECTION_VIDEO(String token,String videoid) {

		String json="";
		try {
			json= HttpPostUtil.post("http://203.0.113.10:8081//api/colleges/collection/"+videoid+"?token="+token);
			AbAppData.printLog("post_COLLECTION_VIDEO","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Fetches the payment information for one video and decodes "data" into a PayinfoBean.
	 */
	public PayinfoBean get_VIDEOPAYINFO(String token, String videoid) {
		PayinfoBean dBean = new PayinfoBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/colleges/payinfo/"+videoid+"?token="+token);

			dBean = new Gson().fromJson(getJsonData(json), PayinfoBean.class);
			AbAppData.printLog("get_VIDEOPAYINFO", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}


	/**
	 * Sends the order id, order number, type and price as raw query values to the video payment
	 * endpoint. None of them is encoded, so they must be plain tokens without & or spaces.
	 */
	public String  get_CONFIR(String token, String orderid, String orderno, String type, String price) {

		String json = "";
		try {


			json = HttpGetUtil.get("http://203.0.113.10:8081//api/colleges/payment/?token="+token+"&orderid="+orderid+"&orderno="+orderno+"&type="+type+"&price="+price);

			AbAppData.printLog("get_CONFIR", "json:" + json+"&orderid="+orderid+"&orderno="+orderno+"&price="+price+"&type="+type);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * Loads a video's public detail by id.
	 */
	public VideoBean get_VIDEODETAIAL(String token, String videoid) {
		VideoBean dBean = new VideoBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/colleges/video/"+videoid+"?token="+token);

			dBean = new Gson().fromJson(getJsonData(json),
					VideoBean.class);
			AbAppData.printLog("get_VIDEODETAIAL", "json:" + json+"videoid"+videoid);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}



	/**
	 * Loads a video from the user's own video area by id, decoded into MyVideodetaialBean rather
	 * than VideoBean.
	 */
	public MyVideodetaialBean get_MYVIDEODETAIAL(String token, String videoid) {
		MyVideodetaialBean dBean = new MyVideodetaialBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/myVideo/"+videoid+"?token="+token);

			dBean = new Gson().fromJson(getJsonData(json),
					MyVideodetaialBean.class);
			AbAppData.printLog("get_MYVIDEODETAIAL", "json:" + json+"videoid"+videoid);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}


	//会诊预约查询
	public List<OrderBean>  get_ORDER(String token,int limit,int offset,String stauts) {

		// The status string becomes a path segment. For example stauts "1" with limit 10 and
		// offset 0 requests .../orderList/1?token=...&limit=10&offset=0.
		List<OrderBean> bBean = new ArrayList<OrderBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/order/orderList/"+stauts+"?token="+token+"&limit="+limit+"&offset="+offset);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<OrderBean>>() {
					}.getType());
			AbAppData.printLog("get_ORDER", "json:" + json+"&limit="+limit+"&offset="+offset);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Pages diary entries for one order, but decodes "data" as a single OrderBean. The payload
	 * must therefore be an object; if it is an array, Gson throws and the empty bean is returned.
	 */
	public OrderBean  get_DIARY(String token,int limit,int offset,String orderId) {

		OrderBean bBean = new OrderBean();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/order/diary/"+orderId+"?token="+token+"&limit="+limit+"&offset="+offset);

			bBean = new Gson().fromJson(getJsonData(json),
					 OrderBean.class);
			AbAppData.printLog("get_DIARY", "json:" + json+orderId);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Calls the order's bcase endpoint with the order id in the path and returns the raw reply.
	 */
	public  String  getCBASE(String token,String orderId) {
		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/order/bcase/"+orderId+"?token="+token);
			AbAppData.printLog("getBCASE", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	//手术取消
	public  String  getCBASECANCLE(String token,String orderId) {
		// Counterpart of getCBASE that hits the noBcase endpoint for the same order id.
		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/order/noBcase/"+orderId+"?token="+token);
			AbAppData.printLog("getCBASECANCLE", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	//卡券核销
	public   String  get_CONFIRM(String token,String orderId,String ticketno) {

		// Passes the order id and ticket number as raw query values and returns the server's reply
		// text.
		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/order/confirm/?token="+token+"&orderId="+orderId+"&ticketno="+ticketno);
			AbAppData.printLog("get_CONFIRM", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * Returns the raw JSON for the unread notice count. Extracting the number is left to the
	 * caller.
	 */
	public    String get_NPTICENUMBER(String token) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/notices/unread/?token="+token);
			AbAppData.printLog("get_NPTICENUMBER", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;

	}


	/**
	 * Pages through the user's notices and decodes them into NoticeBean objects.
	 */
	public List<NoticeBean> get_NPTICE(String token,int limit,int offset) {

		List<NoticeBean> bBean = new ArrayList<NoticeBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/notices/mynotice/?token="+token+"&limit="+limit+"&offset="+offset);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<NoticeBean>>() {
					}.getType());
			AbAppData.printLog("get_NPTICE", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

   /**
    * Fetches one notice by id in the path.
    */
   public NoticeBean get_NOTICEDETAIAL(String token, String noticeid) {
	   NoticeBean dBean = new NoticeBean();

	   try {
		   String json = HttpGetUtil.get("http://203.0.113.10:8081//api/notices/"+noticeid+"?token="+token);

		   dBean = new Gson().fromJson(getJsonData(json),
				   NoticeBean.class);
		   AbAppData.printLog("get_NOTICEDETAIAL", "json:" + json);
	   } catch (Exception e) {
		   new AbAppException(e);
	   }
	   return dBean;
   }



	/**
	 * Decodes the probooks list into DiseaseBean objects; get_VIDEOTYPE reuses the same bean type
	 * for a different endpoint.
	 */
	public List<DiseaseBean>  get_PROJECT(String  token) {

		List<DiseaseBean> bBean = new ArrayList<DiseaseBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/units/probooks/?token="+token);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<DiseaseBean>>() {
					}.getType());
			AbAppData.printLog("get_PROJECT", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}



	/**
	 * Fetches every video type. The response elements are decoded with the same DiseaseBean shape
	 * used by get_PROJECT.
	 */
	public List<DiseaseBean>  get_VIDEOTYPE(String  token) {

		List<DiseaseBean> bBean = new ArrayList<DiseaseBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/units/getAllVideoType/?token="+token);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<DiseaseBean>>() {
					}.getType());
			AbAppData.printLog("get_VIDEOTYPE", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}



	/**
	 * Loads the user's projects as one ProjectBean object, not as a list.
	 */
	public ProjectBean get_PROJECTSL(String token) {
		ProjectBean dBean = new ProjectBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/projects/?token="+token);

			dBean = new Gson().fromJson(getJsonData(json),
					ProjectBean.class);
			AbAppData.printLog("get_PROJECTSL", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}


	/**
	 * Deletes a master project through a DELETE on projectMaster/<id>.
	 */
	public   String  delete_PROJECT(String token,String id){

		String json = "";
		try {
			json = HttpDelteUtil.delte("http://203.0.113.10:8081//api/projects/projectMaster/"+id+"?token="+token);
			AbAppData.printLog("delete_PROJECT", "json:" + json+"http://203.0.113.10:8081//api/projects/projectMaster/"+id);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Deletes a slave project entry through a DELETE on projectSlave/<id>.
	 */
	public   String  delete_PROJECTSLAVE(String token,String id){

		String json = "";
		try {
			json = HttpDelteUtil.delte("http://203.0.113.10:8081//api/projects/projectSlave/"+id+"?token="+token);
			AbAppData.printLog("delete_PROJECTSLAVE", "json:" + json+"http://203.0.113.10:8081//api/projects/projectMaster/"+id);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Fetches one slave project entry by id; the response reuses the ProjectBean shape.
	 */
	public ProjectBean get_PROJECTSLAVE(String token, String id) {
		ProjectBean dBean = new ProjectBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/projects/projectSlave/"+id+"?token="+token);

			dBean = new Gson().fromJson(getJsonData(json),
					ProjectBean.class);
			AbAppData.printLog("get_PROJECTSLAVE", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}



	/**
	 * Creates a project by POSTing the URL-encoded projectContent text to the projectContent
	 * endpoint.
	 */
	public      String  post_PROJECT(String token,String projectContent) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&projectContent=%2$s",token,URLEncoder.encode(projectContent,"UTF-8"));
			json= HttpPostUtil.post(params,"http://203.0.113.10:8081//api/projects/projectContent/");
			AbAppData.printLog("post_PROJECT","json:"+json+projectContent);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	//提交编辑的项目
	public      String  put_PROJECT(String token,String projectContent) {

		// Sends the same form body to the same URL as post_PROJECT but with PUT, so the HTTP
		// method alone separates editing from creating.
		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&projectContent=%2$s",token,URLEncoder.encode(projectContent,"UTF-8"));
			json= HttpPutUtil.put(params,"http://203.0.113.10:8081//api/projects/projectContent/");
			AbAppData.printLog("put_PROJECT","json:"+json+projectContent);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Pages through the user's reservations. The entries share OrderBean with get_ORDER and
	 * get_Patient.
	 */
	public List<OrderBean> get_MYRESERVE(String token,int limit,int offset) {

		List<OrderBean> bBean = new ArrayList<OrderBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/myReserve/list/?token="+token+"&limit="+limit+"&offset="+offset);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<OrderBean>>() {
					}.getType());
			AbAppData.printLog("get_MYRESERVE", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Pages through the user's posts, with type as an extra raw query value.
	 */
	public List<PostBean> get_MYPOST(String token,int limit,int offset,String type) {

		List<PostBean> bBean = new ArrayList<PostBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/myPost/list/?token="+token+"&limit="+limit+"&offset="+offset+"&type="+type);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<PostBean>>() {
					}.getType());
			AbAppData.printLog("get_MYPOST", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}


	/**
	 * Pages through comments on community posts.
	 */
	public List<PostCommentBean> get_POSTCOMMENT(String token,int limit,int offset) {

		List<PostCommentBean> bBean = new ArrayList<PostCommentBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/comment/communityComments/?token="+token+"&limit="+limit+"&offset="+offset);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<PostCommentBean>>() {
					}.getType());
			AbAppData.printLog("get_POSTCOMMENT", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Loads one post by id from the myPost path.
	 */
	public PostBean get_POSTDETAIAL(String token, String postid) {
		PostBean dBean = new PostBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/myPost/"+postid+"?token="+token);

			dBean = new Gson().fromJson(getJsonData(json),
					PostBean.class);
			AbAppData.printLog("get_POSTDETAIAL", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}

	/**
	 * Loads one diary entry by id in the path.
	 */
	public DiaryBean get_DIARYDETAIAL(String token, String diaryId) {
		DiaryBean dBean = new DiaryBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/order/diaryDetail/"+diaryId+"?token="+token);

			dBean = new Gson().fromJson(getJsonData(json),
					DiaryBean.class);
			AbAppData.printLog("get_DIARYDETAIAL", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}

	/**
	 * Pages through the user's cases as CaseBean objects.
	 */
	public List<CaseBean> get_MYCASE(String token,int limit,int offset) {

		List<CaseBean> bBean = new ArrayList<CaseBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/myCase/list/?token="+token+"&limit="+limit+"&offset="+offset);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<CaseBean>>() {
					}.getType());
			AbAppData.printLog("get_MYPOST", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Here paging goes into the path with offset before limit. For example limit 10 and offset 20
	 * request .../cratic/20/10?token=..., the reverse of the order used by get_GROUPSEARH.
	 */
	public List<CourseBean> get_MYCourse(String token,int limit,int offset) {

		List<CourseBean> bBean = new ArrayList<CourseBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/curriculum/cratic/"+offset+"/"+limit+"?token="+token);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<CourseBean>>() {
					}.getType());
			AbAppData.printLog("get_MYCourse", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}



	/**
	 * Pages through the members the user follows.
	 */
	public List<FollowBean> get_FOLLOW(String token,int limit,int offset) {

		List<FollowBean> bBean = new ArrayList<FollowBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/mine/followMemberlist/?token="+token+"&limit="+limit+"&offset="+offset);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<FollowBean>>() {
					}.getType());
			AbAppData.printLog("get_FOLLOW", "json:" + json+"&limit="+limit+"&offset="+offset);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}



	/**
	 * Pages through the user's videos, filtered by the raw isExamine query value.
	 */
	public List<MyVideoBean> get_MYVIDEO(String token,int limit,int offset,String isExamine) {

		List<MyVideoBean> bBean = new ArrayList<MyVideoBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/myVideo/list/?token="+token+"&limit="+limit+"&offset="+offset+"&isExamine="+isExamine);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<MyVideoBean>>() {
					}.getType());
			AbAppData.printLog("get_MYVIDEO", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Overload taking the video description text. It is URL-encoded and posted as the myVideo form
	 * field. The File overload below uploads the media itself; Java picks between them by the
	 * second argument's type.
	 */
	public      String  post_VIDEO(String token,String myVideo) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&myVideo=%2$s",token,URLEncoder.encode(myVideo,"UTF-8"));
			json= HttpPostUtil.post(params,"http://203.0.113.10:8081//api/myVideo/video/");
			AbAppData.printLog("post_VIDEO","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Follows a target: the id goes in the path and token and type in the query, with no body.
	 */
	public      String  post_FOLLOW(String token,String targetid,String type) {

		String json="";
		try {
			json= HttpPostUtil.post("http://203.0.113.10:8081//api/units/follow/"+targetid+"?token="+token+"&type="+type);
			AbAppData.printLog("post_FOLLOW","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * Same follow/<targetid> URL and query as post_FOLLOW, but sent as DELETE to undo the follow.
	 */
	public      String  delete_UNFOLLOW(String token,String targetid,String type) {

		String json="";
		try {
			json= HttpDelteUtil.delte("http://203.0.113.10:8081//api/units/follow/"+targetid+"?token="+token+"&type="+type);
			AbAppData.printLog("delete_UNFOLLOW","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Uploads one image file under the multipart field name "img". token and type are put in the
	 * upload URL's query; because the template starts with &, the query begins "?&token=...".
	 */
	public      String  post_IMG(String token,String type,File img) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&type=%2$s",token,type);
			json= HttpPostUtil.upLoad1File( "http://203.0.113.10:8081//api/units/card/img/?"+params,"img",img);
			AbAppData.printLog("post_IMG","json:"+json+"img"+img);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Uploads a video file under the field name "video" to the mp4 endpoint, with only the token
	 * in the query.
	 */
	public      String  post_VIDEO(String token,File video) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s",token);
			json= HttpPostUtil.upLoad1File( "http://203.0.113.10:8081//api/myVideo/mp4/?"+params,"video",video);
			AbAppData.printLog("post_VIDEO","json:"+json+"video"+video);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * The old and new passwords go in the unencoded form body and the token in the URL query. The
	 * raw reply is returned.
	 */
	public      String  post_CHANGEPASSWORD(String token,String oldPassWord,String firstPassWord,String secondPassword) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&oldPassWord=%1$s&firstPassWord=%2$s&secondPassword=%3$s",oldPassWord,firstPassWord,secondPassword);
			json= HttpPostUtil.post(params, "http://203.0.113.10:8081//api/register/update/?token="+token);
			AbAppData.printLog("put_CHANGEPASSWORD","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * Requests the invitation QR code with a bodiless POST that carries only the token.
	 */
	public      String  post_Invitation(String token) {

		String json="";
		try {


			json = HttpPostUtil.post("http://203.0.113.10:8081//api/register/QRcode/?token="+token);

			AbAppData.printLog("get_Invitation","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * Fetches the general agreement text. No token is sent.
	 */
	public      String  get_Agreement() {

		String json="";
		try {


			json = HttpGetUtil.get("http://203.0.113.10:8081//api/mySet/agreement/");

			AbAppData.printLog("get_Agreement","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Fetches the registration agreement, also without a token, so it can be called before login.
	 */
	public      String  get_RegistrationAgreement() {

		String json="";
		try {


			json = HttpGetUtil.get("http://203.0.113.10:8081//api/register/agreement/");

			AbAppData.printLog("get_RegistrationAgreement","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Reads the user's profile data raw from mySet/data; post_INFORMATION writes to the same
	 * endpoint.
	 */
	public      String  get_DATA(String token) {

		String json="";
		try {


			json = HttpGetUtil.get("http://203.0.113.10:8081//api/mySet/data/?token="+token);

			AbAppData.printLog("get_DATA","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * Saves profile data: doctorContent is URL-encoded and POSTed to the same URL that get_DATA
	 * reads.
	 */
	public      String  post_INFORMATION(String token,String doctorContent) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&doctorContent=%2$s",token,URLEncoder.encode(doctorContent,"UTF-8"));
			json= HttpPostUtil.post(params,"http://203.0.113.10:8081//api/mySet/data/");
			AbAppData.printLog("post_INFORMATION","json:"+json+doctorContent);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	//地址
	public AddressBean  get_ADDRESS(String token) {
		// Reads the cargo address and decodes "data" into a single AddressBean.
		AddressBean dBean = new AddressBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/mySet/cargoAddress/?token="+token);
			dBean = new Gson().fromJson(getJsonData(json),AddressBean.class);

			AbAppData.printLog("get_ADDRESS", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}


	/**
	 * Saves the cargo address. The free-text value is URL-encoded into the form body.
	 */
	public      String  post_ADDRESS(String token,String cargoAddress) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&cargoAddress=%2$s",token,URLEncoder.encode(cargoAddress,"UTF-8"));
			json= HttpPostUtil.post(params,"http://203.0.113.10:8081//api/mySet/cargoAddress/");
			AbAppData.printLog("post_ADDRESS","json:"+json+"cargoAddress"+cargoAddress);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Reads the work schedule into a WorkTimeBean.
	 */
	public WorkTimeBean  get_TIME(String token) {
		WorkTimeBean dBean = new WorkTimeBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/mySet/schedule/?token="+token);
			dBean = new Gson().fromJson(getJsonData(json),WorkTimeBean.class);

			AbAppData.printLog("get_TIME", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}

	/**
	 * Saves the schedule text, URL-encoded, to the same endpoint get_TIME reads.
	 */
	public      String  post_TIME(String token,String doctorSchedule) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&doctorSchedule=%2$s",token,URLEncoder.encode(doctorSchedule,"UTF-8"));
			json= HttpPostUtil.post(params,"http://203.0.113.10:8081//api/mySet/schedule/");
			AbAppData.printLog("post_TIME","doctorSchedule"+doctorSchedule+"json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * POSTs the encoded notice text to mySet/save. get_Notice reads from a separate Notice
	 * endpoint.
	 */
	public      String  post_Notice(String token,String doctorNoticeJson) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&doctorNoticeJson=%2$s",token,URLEncoder.encode(doctorNoticeJson,"UTF-8"));
			json= HttpPostUtil.post(params,"http://203.0.113.10:8081//api/mySet/save/");
			AbAppData.printLog("post_Notice","json:"+json+"doctorNoticeJson"+doctorNoticeJson);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * Like get_ORDER, the status value becomes a path segment before the token and paging query.
	 */
	public List<OrderBean>  get_Patient(String token,int limit,int offset,String stauts) {

		List<OrderBean> bBean = new ArrayList<OrderBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/patient/patientList/"+stauts+"?token="+token+"&limit="+limit+"&offset="+offset);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<OrderBean>>() {
					}.getType());
			AbAppData.printLog("get_Patient", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}


	/**
	 * Lists the user's groups as GroupBean objects. The books URL appended in the log only
	 * annotates the log line.
	 */
	public List<GroupBean>  get_technology(String  token) {

		List<GroupBean> bBean = new ArrayList<GroupBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/groups/?token="+token);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<GroupBean>>() {
					}.getType());
			AbAppData.printLog("get_technology", "json:" + json+"http://203.0.113.10:8081//api/books/?token");
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Creates a group by POSTing the URL-encoded groupContent text.
	 */
	public      String  post_GROUP(String token,String groupContent) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&groupContent=%2$s",token,URLEncoder.encode(groupContent,"UTF-8"));
			json= HttpPostUtil.post(params,"http://203.0.113.10:8081//api/groups/group/");
			AbAppData.printLog("post_GROUP","json:"+json+groupContent);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * Deletes a group with a DELETE whose token and groupId travel in the query string.
	 */
	public  String  delete_GROUP(String token,String groupId) {
		String   json="";

		try {
			json = HttpDelteUtil.delte("http://203.0.113.10:8081//api/groups/group/?token="+token+"&groupId="+groupId);
			AbAppData.printLog("delete_GROUP","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * Adds members to a group. groupName and members are inserted without encoding, so they must
	 * not contain & or = or they would split the form body.
	 */
	public      String  post_GROUPMEMBERS(String token,String groupId,String groupName,String members) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&groupId=%2$s&groupName=%3$s&members=%4$s",token,groupId,groupName,members);
			json= HttpPostUtil.post(params,"http://203.0.113.10:8081//api/groups/members/");
			AbAppData.printLog("post_GROUPMEMBERS","json:"+json+members);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * type, limit and offset form three path segments in that order. For example type "1", limit
	 * 20 and offset 0 request .../people/1/20/0?token=...&name=...&groupId=.... The search name is
	 * UTF-8 encoded; a null name makes URLEncoder throw, which is caught, and the empty list is
	 * returned.
	 */
	public List<GroupuserBean>  get_GROUPSEARH(String  token,String type,int limit,int offset,String name,String groupId) {

		List<GroupuserBean> bBean = new ArrayList<GroupuserBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/groups/people/"+type+"/"+limit+"/"+offset+"?token="+token+"&name="+URLEncoder.encode(name,"UTF-8")+"&groupId="+groupId);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<GroupuserBean>>() {
					}.getType());
			AbAppData.printLog("get_GROUPSEARH", "json:" + json+"limit"+limit+"offset"+offset);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Same people/<type>/<limit>/<offset> path as get_GROUPSEARH but without the name filter, so
	 * it lists the group's users unfiltered.
	 */
	public List<GroupuserBean>  get_GROUPUSER(String  token,String type,int limit,int offset,String groupId) {

		List<GroupuserBean> bBean = new ArrayList<GroupuserBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/groups/people/"+type+"/"+limit+"/"+offset+"?token="+token+"&groupId="+groupId);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<GroupuserBean>>() {
					}.getType());
			AbAppData.printLog("get_GROUPUSER", "json:" + json+"&groupId="+groupId+"limit"+limit+"offset"+offset);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Loads one group with its members as a single GroupdeatialBean.
	 */
	public GroupdeatialBean get_GROUPDETIAL(String token, String groupId) {
		GroupdeatialBean dBean = new GroupdeatialBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/groups/groupMembers/?token="+token+"&groupId="+groupId);
			dBean = new Gson().fromJson(getJsonData(json),
					GroupdeatialBean.class);
			AbAppData.printLog("get_GROUPDETIAL", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}



	/**
	 * The only request in this class sent to a different port from the rest. It takes no token,
	 * just the ryid query value, and returns the raw reply.
	 */
	public   String get_RYETIAL(String ryid) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8086/api/groups/user/?ryid="+ryid);
			AbAppData.printLog("get_RYETIAL", "json:" + json+"ryid="+ryid);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;

	}

	/**
	 * Removes members by DELETE. The members value is URL-encoded, while groupId and type go in
	 * raw.
	 */
	public      String  delete_GROUPMEMBER(String token,String groupId,String members,String type) {

		String json="";
		try {
			json= HttpDelteUtil.delte("http://203.0.113.10:8081//api/groups/members/?token="+token+"&groupId="+groupId+"&members="
					+URLEncoder.encode(members,"UTF-8")+"&type="+type);
			AbAppData.printLog("DELTETGROUPMEMBER","json:"+json+"&groupId="+groupId+"&members="+members+"&type="+type);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * Starts a payment on the wexinpay/pay endpoint with the raw total_fee amount and returns the
	 * server's reply text, which the caller parses.
	 */
	public   String get_WXPAY(String token, String total_fee) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/wexinpay/pay/?token="+token+"&total_fee="+total_fee);
			AbAppData.printLog("get_WXPAY","json:"+json+"&total_fee="+total_fee);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json ;
	}


	/**
	 * Same as get_WXPAY except for the wexinpay/zfb endpoint; total_fee goes in unencoded.
	 */
	public   String get_ZFBPAY(String token, String total_fee) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/wexinpay/zfb/?token="+token+"&total_fee="+total_fee);
			AbAppData.printLog("get_ZFBPAY","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json ;
	}



	/**
	 * Pages through the curriculum list as CurriculumBean objects.
	 */
	public List<CurriculumBean>  get_curriculum(String token,int limit,int offset) {

		List<CurriculumBean> bBean = new ArrayList<CurriculumBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/curriculum/?token="+token+"&limit="+limit+"&offset="+offset);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<CurriculumBean>>() {
					}.getType());
			AbAppData.printLog("get_curriculum", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}



	/**
	 * Fetches contact details with no token.
	 */
	public   String   get_PHONE() {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/contact/");
			AbAppData.printLog("get_PHONE", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	//报名审核
	public   String  put_signupstate(String token,String personnel_id,String content_id,String state) {
		// personnel_id, content_id and state are three path segments in that order, and the PUT
		// carries no body. For example ids 7 and 9 with state "1" give .../state/7/9/1?token=....
		String json = "";


		try {
			json = HttpPutUtil.put("http://203.0.113.10:8081//api/curriculum/state/"+personnel_id+"/"+content_id+"/"+state+"?token="+token);

			AbAppData.printLog("put_signupstate", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * Pages through students signed up for one course, filtered by content_id and type.
	 */
	public List<StudentBean>  get_signup(String token,String content_id,int limit,int offset ,String type) {

		List<StudentBean> bBean = new ArrayList<StudentBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/curriculum/students/?token="+token+"&content_id="+content_id+"&limit="+limit+"&offset="+offset+"&type="+type);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<StudentBean>>() {
					}.getType());
			AbAppData.printLog("get_signup", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Fetches one sign-up's personnel data and returns it as raw JSON.
	 */
	public  String get_signupDATA(String token,String personnel_id) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/curriculum/studentPersonnel/?token="+token+"&personnel_id="+personnel_id);
			AbAppData.printLog("get_signupDATA", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Creates a course by POSTing the URL-encoded curriculum text.
	 */
	public      String  post_Course(String token,String curriculum) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&curriculum=%2$s",token,URLEncoder.encode(curriculum,"UTF-8"));
			json= HttpPostUtil.post(params,"http://203.0.113.10:8081//api/curriculum/curriculum/");
			AbAppData.printLog("post_Course","json:"+json+curriculum);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Pages through the curriculums endpoint and decodes the entries as MyapprenticeBean.
	 */
	public List<MyapprenticeBean>  get_Myapprentice(String token,int limit,int offset) {

		List<MyapprenticeBean> bBean = new ArrayList<MyapprenticeBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/curriculum/curriculums/?token="+token+"&limit="+limit+"&offset="+offset);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<MyapprenticeBean>>() {
					}.getType());
			AbAppData.printLog("get_Myapprentice", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	//课程详情
	public  String get_Coursedetaial(String token,String content_id) {

		// Fetches one course's detail raw. This is a GET on the same curriculum/curriculum path
		// that post_Course POSTs to.
		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/curriculum/curriculum/?token="+token+"&content_id="+content_id);
			AbAppData.printLog("get_Coursedetaial", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Signs up for a course: the personnel text is URL-encoded, content_id is not. The log tag
	 * drops the trailing 2 of the method name.
	 */
	public      String  post_signup2(String token,String personnel,String content_id) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&personnel=%2$s&content_id=%3$s",token,URLEncoder.encode(personnel,"UTF-8"),content_id);
			json= HttpPostUtil.post(params,"http://203.0.113.10:8081//api/curriculum/personnel/");
			AbAppData.printLog("post_signup","json:"+json+personnel);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * Reads the user's saved sign-up personnel data raw from the personnel endpoint that
	 * post_signup2 posts to.
	 */
	public  String get_Registrationinformation(String token) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/curriculum/personnel/?token="+token);
			AbAppData.printLog("get_DATA", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * Sends a bodiless PUT that carries only the two ryid values in the query and no token.
	 */
	public  String  put_MEDICINE(String memberryid,String doctorryid) {
		String json = "";


		try {
			json = HttpPutUtil.put("http://203.0.113.10:8081//api/medicine/?memberryid="+memberryid+"&doctorryid="+doctorryid);

			AbAppData.printLog("put_MEDICINE", "json:" + json+memberryid+"&doctorryid="+doctorryid);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Returns the wallet balance response raw; parsing is left to the caller.
	 */
	public  String get_Mywallet(String token) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/purse/balance/?token="+token);
			AbAppData.printLog("get_Mywallet", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Lists wallet records for the given type, decoded into WalletBean objects.
	 */
	public List<WalletBean> get_MywalletLIST(String token,String type) {

		List<WalletBean> bBean = new ArrayList<WalletBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/purse/record/?token="+token+"&type="+type);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<WalletBean>>() {
					}.getType());
			AbAppData.printLog("get_MywalletLIST", "json:" + json+"&type"+type);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Requests a recharge with raw price and type query values and returns the reply text.
	 */
	public  String get_Recharge(String token,String price,String type) {

		String json = "";
		try {

			json = HttpGetUtil.get("http://203.0.113.10:8081//api/purse/recharge/?token="+token+"&price="+price+"&type="+type);
			AbAppData.printLog("get_Recharge", "json:" + json+"&price="+price+"&type="+type);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Sends a withdrawal as a PUT with a form body; money and destination are inserted unencoded.
	 */
	public      String  put_Withdrawals(String token,String money,String destination) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&money=%2$s&destination=%3$s",token,money,destination);
			json= HttpPutUtil.put(params,"http://203.0.113.10:8081//api/purse/withdrawals/");
			AbAppData.printLog("put_Withdrawals","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * Looks up one inquiry by id in the query string.
	 */
	public   String   get_inquiryInfo(String id,String token) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/medicine/inquiryInfo/?id="+id+"&token="+token);
			AbAppData.printLog("get_inquiryInfo", "json:" + json+"&id="+id);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Uses the inquiryInfo path like get_inquiryInfo but puts member_ryid in the path, so the two
	 * calls hit different routes.
	 */
	public   String   get_inquiryInfoNewest(String token,String member_ryid) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/medicine/inquiryInfo/"+member_ryid+"?token="+token);
			AbAppData.printLog("get_inquiryInfoNewest", "json:" + json+"&member_ryid="+member_ryid);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * Pages through points records and returns them raw instead of decoding them into beans.
	 */
	public   String   get_IntegralLIST(String token,int limit,int offset) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/integral/?token="+token+"&limit="+limit+"&offset="+offset);
			AbAppData.printLog("get_IntegralLIST", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Fetches the points rules without a token.
	 */
	public   String   get_Integralrule() {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/mySet/integrals/");
			AbAppData.printLog("get_Integralrule", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * Likes a diary entry with a bodiless POST to praise.
	 */
	public   String  post_SPOT(String token,String diaryId) {
		String json = "";


		try {
			json = HttpPostUtil.post("http://203.0.113.10:8081//api/order/praise/?token="+token+"&diaryId="+diaryId);

			AbAppData.printLog("post_SPOT", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * Undoes a like with a POST to cancelpraise; both calls take the same diaryId.
	 */
	public   String  post_CANCLESPOT(String token,String diaryId) {
		String json = "";


		try {
			json = HttpPostUtil.post("http://203.0.113.10:8081//api/order/cancelpraise/?token="+token+"&diaryId="+diaryId);

			AbAppData.printLog("post_CANCLESPOT", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * Returns the chat/inquiry notice list raw.
	 */
	public   String   get_CHATLIST(String token) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/notices/inquiryInformation/?token="+token);
			AbAppData.printLog("get_CHATLIST", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * Fetches version information without a token and returns it raw.
	 */
	public   String   get_VESRSION() {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/units/getVersion/");
			AbAppData.printLog("get_VESRSION", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	/**
	 * Lists the commodity categories without a token.
	 */
	public List<GoodtypeBean> get_Categorygoods() {

		List<GoodtypeBean> bBean = new ArrayList<GoodtypeBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/type/");

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<GoodtypeBean>>() {
					}.getType());
			AbAppData.printLog("get_Categorygoods", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Searches commodities. A non-empty name filters by encoded name, otherwise the type is sent.
	 * One sort key is then chosen in the order time, sales, price. If time, sales and price are
	 * all empty, no request is sent and the empty list is returned.
	 */
	public List<CommodityBean> get_TYPESHOP(String name,String type,String time,String sales,String price,int limit,int offset) {

		List<CommodityBean> bBean = new ArrayList<CommodityBean>();
		try {
			// Empty name (TextUtils.isEmpty also treats null as empty) selects the category
			// branch. For example type "2" with time "1", limit 10 and offset 0 requests
			// findList/?type=2&time=1&limit=10&offset=0, and sales and price are ignored.
			if(TextUtils.isEmpty(name)){
				if(!TextUtils.isEmpty(time)) {
					String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/findList/" + "?type=" + type + "&time=" + time + "&limit=" + limit + "&offset=" + offset);

					bBean = new Gson().fromJson(getJsonData(json),
							new TypeToken<List<CommodityBean>>() {
							}.getType());
					AbAppData.printLog("get_TYPESHOP", "json:" + json+"?type=" + type + "&time=" + time + "&limit=" + limit + "&offset=" + offset);
				}else if(!TextUtils.isEmpty(sales)) {
					String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/findList/" + "?type=" + type + "&sales=" + sales + "&limit=" + limit + "&offset=" + offset);

					bBean = new Gson().fromJson(getJsonData(json),
							new TypeToken<List<CommodityBean>>() {
							}.getType());
					AbAppData.printLog("get_TYPESHOP", "json:" + json+"?type=" + type + "&sales=" + sales + "&limit=" + limit + "&offset=" + offset);
				}else if(!TextUtils.isEmpty(price)) {
					String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/findList/" + "?type=" + type + "&price=" + price + "&limit=" + limit + "&offset=" + offset);

					bBean = new Gson().fromJson(getJsonData(json),
							new TypeToken<List<CommodityBean>>() {
							}.getType());
					AbAppData.printLog("get_TYPESHOP", "json:" + json+"?type=" + type + "&price=" + price + "&limit=" + limit + "&offset=" + offset);
				}

			}else {
				// With a name, the type is dropped and the name is UTF-8 encoded. For example name
				// "tea" with sales "1" requests findList/?name=tea&sales=1&limit=...&offset=....
				if(!TextUtils.isEmpty(time)) {
					String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/findList/" + "?name=" + URLEncoder.encode(name, "UTF-8") + "&time=" + time + "&limit=" + limit + "&offset=" + offset);

					bBean = new Gson().fromJson(getJsonData(json),
							new TypeToken<List<CommodityBean>>() {
							}.getType());
					AbAppData.printLog("get_TYPESHOP", "json:" + json+"?name=" + name + "&time=" + time + "&limit=" + limit + "&offset=" + offset);
				}else if(!TextUtils.isEmpty(sales)) {
					String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/findList/" + "?name=" + URLEncoder.encode(name, "UTF-8") + "&sales=" + sales + "&limit=" + limit + "&offset=" + offset);

					bBean = new Gson().fromJson(getJsonData(json),
							new TypeToken<List<CommodityBean>>() {
							}.getType());
					AbAppData.printLog("get_TYPESHOP", "json:" + json+"?name=" + name + "&sales=" + sales + "&limit=" + limit + "&offset=" + offset);
				}else if(!TextUtils.isEmpty(price)) {
					String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/findList/" + "?name=" + URLEncoder.encode(name, "UTF-8") + "&price=" + price + "&limit=" + limit + "&offset=" + offset);

					bBean = new Gson().fromJson(getJsonData(json),
							new TypeToken<List<CommodityBean>>() {
							}.getType());
					AbAppData.printLog("get_TYPESHOP", "json:" + json+"?name=" + name + "&price=" + price + "&limit=" + limit + "&offset=" + offset);
				}

			}
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * Loads one commodity by id with a GET on commodity/id; post_Commodityorder POSTs to the same
	 * URL.
	 */
	public CommodityBean get_SHOPTDETAIAL(String token, String id) {
		CommodityBean dBean = new CommodityBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/id/?token="+token+"&id="+id);

			dBean = new Gson().fromJson(getJsonData(json), CommodityBean.class);
			AbAppData.printLog("get_SHOPTDETAIAL", "json:" + json+"id="+id);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}

	/**
	 * Fetches recommendations related to a commodity id and type, paged, with no token.
	 */
	public List<CommodityBean>  get_Recommendbytype(String  id,String type,int limit,int offset) {

		List<CommodityBean> bBean = new ArrayList<CommodityBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/recommendComm/?id="+id+"&type="+type+"&limit="+limit+"&offset="+offset);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<CommodityBean>>() {
					}.getType());
			AbAppData.printLog("get_Recommendbytype", "json:" + json+"?id="+id+"&type="+type+"&limit="+limit+"&offset="+offset);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}


	/**
	 * The home page payload is nested one level deeper than the others. For a response shaped
	 * {"data":{"lists":[...]}}, getJsonData yields the object and getJson yields the array that
	 * Gson decodes.
	 */
	public List<CommodityBean>  get_homepage(int limit,int offset) {

		List<CommodityBean> bBean = new ArrayList<CommodityBean>();

		try {

			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/index/?limit="+limit+"&offset="+offset);
			// First unwrap: the "data" object as text.
			String data = getJsonData(json);
			// Second unwrap: the "lists" array inside it. If either level is missing, Gson
			// receives an empty string and the result is null.
			bBean = new Gson().fromJson(getJson(data),
					new TypeToken<List<CommodityBean>>() {
					}.getType());
			AbAppData.printLog("get_homepage", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	//获取到lists
	public String getJson(String json) {
		// Works like getJsonData but reads the "lists" member. It returns an empty string when
		// that key is missing or the input does not parse, and logs both input and output under
		// the get_Surface tag.
		String data = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			data = jsonObject.optString("lists");
			AbAppData.printLog("get_Surface", "json:" + json + "data:" + data);

		} catch (Exception e) {
			new AbAppException(e);
		}
		return data;
	}



	/**
	 * Sends a bodiless POST to the same commodity/id URL that get_SHOPTDETAIAL GETs and returns
	 * the raw reply.
	 */
	public      String  post_Commodityorder(String token,String id) {

		String json="";
		try {
			json= HttpPostUtil.post("http://203.0.113.10:8081//api/commodity/id/?token="+token+"&id="+id);
			AbAppData.printLog("post_Commodityorder","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * Places a single-item order: price, commodity id, quantity and points all go in the query
	 * unencoded, and the reply text is returned for the caller to parse.
	 */
	public String post_CommodityPay(String token,String price,String commodityId,String commodityNum,String integral){
		String json="";
		try {

			json = HttpPostUtil.post("http://203.0.113.10:8081//api/commodity/order/?token="+token+"&price="+price+"&commodityId="+commodityId+"&commodityNum="+commodityNum+"&integral="+integral);
			AbAppData.printLog("post_CommodityPay", "json:" + json+"&price="+price+"&commodityId="+commodityId+"&commodityNum="+commodityNum+"&integral="+integral);



		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Confirms a commodity payment with order id, order number, price and type as raw query
	 * values.
	 */
	public   String  get_CommodityPay(String token, String orderid, String orderno,String price,String type) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/payment/?token="+token+"&orderid="+orderid+"&orderno="+orderno+"&price="+price+"&type="+type);
			AbAppData.printLog("get_CommodityPay", "json:" + json+"http://203.0.113.10:8081//api/commodity/payment/?orderid="+orderid+"&orderno="+orderno+"&price="+price+"&type="+type);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * status must not be null, because trim is called on it before the check. A blank or
	 * whitespace-only status leaves the status parameter out entirely. For example " " requests
	 * list/?token=...&limit=...&offset=... with no status filter.
	 */
	public  String get_MYSHOPORDER(String token,int limit,int offset,String status) {
		String json = "";
		try {
			if(TextUtils.isEmpty(status.trim())) {
				json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/list/?token="+token+"&limit="+limit+"&offset="+offset);
			}
               else {
				json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/list/?token="+token+"&limit="+limit+"&offset="+offset+"&status="+status);
			}
			AbAppData.printLog("get_MYSHOPORDER",  "json:" + json+"&status="+status);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Loads one commodity order by id into a MyCommodityOrderBean.
	 */
	public MyCommodityOrderBean get_SHOPORDERTIAL(String token, String orderId) {
		MyCommodityOrderBean dBean = new MyCommodityOrderBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/orderid/?token="+token+"&orderId="+orderId);
			dBean = new Gson().fromJson(getJsonData(json),
					MyCommodityOrderBean.class);
			AbAppData.printLog("get_SHOPORDERTIAL", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}

	/**
	 * Revokes an order with a bodiless PUT. Note the parameter order is orderId first, then token.
	 */
	public      String  put_SHOPREFUND(String orderId,String token) {

		String json="";
		try {
			json= HttpPutUtil.put("http://203.0.113.10:8081//api/commodity/revoke/?token="+token+"&orderId="+orderId);
			AbAppData.printLog("put_SHOPREFUND","json:"+json+orderId);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Same argument order as put_SHOPREFUND plus a free-text remark, which is URL-encoded. It is
	 * sent as a PUT to commodity/order, the path post_CommodityPay POSTs to.
	 */
	public      String  put_SHOPREFUNDS(String orderId,String token,String remark) {

		String json="";
		try {
			json= HttpPutUtil.put("http://203.0.113.10:8081//api/commodity/order/?token="+token+"&orderId="+orderId+"&remark="+ URLEncoder.encode(remark,"UTF-8"));
			AbAppData.printLog("put_SHOPREFUNDS","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Changes a cart line with a bodiless PUT; productid and type are raw query values.
	 */
	public  String put_updateCart(String productid, String token,String type) {
		String  json = "";

		try {
			json = HttpPutUtil.put("http://203.0.113.10:8081//api/commodity/updateCart/?token="+token+"&productid="+productid+"&type="+type);
			AbAppData.printLog("put_updateCart", "json:" + json+"&productid="+productid+"&type="+type);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Fetches the cart, though it is sent as a PUT carrying only the token.
	 */
	public  String put_Cart(String token) {
		String  json = "";

		try {
			json = HttpPutUtil.put("http://203.0.113.10:8081//api/commodity/getCart/?token="+token);
			AbAppData.printLog("put_Cart", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Despite the post_ prefix, this sends a PUT to toConfirm. The cart map text is URL-encoded
	 * into the query.
	 */
	public String post_Commoditycartorder(String token, String map) {
		String json = "";
		try {

			json = HttpPutUtil.put("http://203.0.113.10:8081//api/commodity/toConfirm/?token=" + token + "&map=" + URLEncoder.encode(map, "UTF-8"));
			AbAppData.printLog("post_Commoditycartorder", "json:" + json + "http://203.0.113.10:8081//api/commodity/toConfirm/?map=" + map);


		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Saves a cart order with a POST whose query holds the price, the URL-encoded map and the
	 * points value.
	 */
	public String post_CommoditycartPay(String token,String price,String map,String integral){
		String json="";
		try {

			json = HttpPostUtil.post("http://203.0.113.10:8081//api/commodity/toSaveOrder/?token="+token+"&price="+price+"&map="+URLEncoder.encode(map,"UTF-8")+"&integral="+integral);
			AbAppData.printLog("post_CommoditycartPay", "json:" + json+"&price="+price+"&map="+map+"&integral="+integral);



		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	/**
	 * Removes a cart entry through a GET on deleteCart, not a DELETE.
	 */
	public   String   get_DELETETCART(String token,String commodityId) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/deleteCart/?token="+token+"&commodityId="+commodityId);
			AbAppData.printLog("get_DELETETCART", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}


	//查看评论
	public List<CommodityReviewsBean> get_CommodityReviews(String commodityId, int limit, int offset) {
		// Pages through reviews for one commodity without a token.
		List<CommodityReviewsBean> bBean = new ArrayList<CommodityReviewsBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/commentList/?commodityId="+commodityId+"&limit="+limit+"&offset="+offset);
			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<CommodityReviewsBean>>() {
					}.getType());
			AbAppData.printLog("get_CommodityReviews", "json:" +json+"http://203.0.113.10:8081//api/commodity/commentList/"+"&limit="+limit+"&offset="+offset);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean;
	}

	//未支付的订单删除
	public   String   delete_SHOPORDER(String token,String orderId) {

		// Cancels an order with a DELETE on cancelOrder, with token and orderId in the query.
		String json = "";
		try {
			json = HttpDelteUtil.delte("http://203.0.113.10:8081//api/commodity/cancelOrder/?token="+token+"&orderId="+orderId);
			AbAppData.printLog("delete_SHOPORDER", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	//收藏
	public   String   get_COLLECTION_SHOP(String token,String commodityId) {

		// Adds the commodity to the collection through a GET on collect.
		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/collect/?token="+token+"&commodityId="+commodityId);
			AbAppData.printLog("get_COLLECTION_SHOP", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	//取消收藏
	public   String   get_COLLECTIONSHOP(String token,String commodityId) {

		// Takes the same arguments as get_COLLECTION_SHOP but calls cancelCollect to remove the
		// entry.
		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/cancelCollect/?token="+token+"&commodityId="+commodityId);
			AbAppData.printLog("get_COLLECTIONSHOP", "json:" + json+"&commodityId="+commodityId);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	//收藏列表
	public   String   get_SHOPCollectionlist(String token,int limit,int offset) {

		// Pages through the collected commodities and returns the raw reply without decoding it.
		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/myCollectCommodity/?token="+token+"&limit="+limit+"&offset="+offset);
			AbAppData.printLog("get_SHOPCollectionlist", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	//退款详情
	public CommodityRefundBean get_CommodityREFUNDDETAIAL(String token, String orderId) {
		// Loads the refund details of one order into a CommodityRefundBean.
		CommodityRefundBean dBean = new CommodityRefundBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/refundInfo/?token="+token+"&orderId="+orderId);

			dBean = new Gson().fromJson(getJsonData(json),
					CommodityRefundBean.class);
			AbAppData.printLog("get_CommodityREFUNDDETAIAL", "json:" + json+"&orderId="+orderId);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}


	//主页的轮播图片
	public List<CommodityBannerBean>  get_CommodityBANNER() {

		// Fetches the banner list without a token.
		List<CommodityBannerBean> bBean = new ArrayList<CommodityBannerBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/banner/");

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<CommodityBannerBean>>() {
					}.getType());
			AbAppData.printLog("get_CommodityBANNER", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean ;
	}

	/**
	 * The evaluation text is URL-encoded for the request and encoded again for the log line, so
	 * the log shows the encoded form. A null evaluate throws inside encode, which is caught, and
	 * an empty string is returned.
	 */
	public      String  put_CommodityCOMMENT(String token,String evaluate) {

		String json="";
		try {
			json= HttpPutUtil.put("http://203.0.113.10:8081//api/commodity/evaluate/?token="+token+"&evaluate="+URLEncoder.encode(evaluate,"UTF-8"));
			AbAppData.printLog("put_CommodityCOMMENT","json:"+json+"&evaluate="+URLEncoder.encode(evaluate,"UTF-8"));
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}

	//商城推荐商品
	public List<CommodityBean> get_SHOPRecommend(int limit, int offset) {
		// Pages through recommended commodities without a token.
		List<CommodityBean> bBean = new ArrayList<CommodityBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/commodity/recommend/?limit="+limit+"&offset="+offset);
			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<CommodityBean>>() {
					}.getType());
			AbAppData.printLog("get_SHOPRecommend", "json:" +json+"&limit="+limit+"&offset="+offset);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean;
	}

	//获取上门会诊列表
	public List<ConsultationBean> get_DoorConsultation(String token, int limit, int offset) {
		// Pages through the list from the medicine/list endpoint as ConsultationBean objects.
		List<ConsultationBean> bBean = new ArrayList<ConsultationBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/medicine/list/?token="+token+"&limit="+limit+"&offset="+offset);
			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<ConsultationBean>>() {
					}.getType());
			AbAppData.printLog("get_DoorConsultation", "json:" +json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean;
	}

	/**
	 * Builds a thirteen-field form body. Only bodystatus and effect are URL-encoded; the int
	 * values cycle and out_price are formatted into the %s slots as decimal text. Slots run from
	 * %1$s to %13$s, so argument order must match the template exactly.
	 */
	public   String  post_Physiotherapypogram(String token,String memberId,String bodystatus,int cycle,
											  String day,String start_time,String end_time,String effect,String cure_price,int out_price,String bespoke_price,
											  String total_price,String dphone) {

		String json="";
		try {
			String params = AbStrUtil.formatStr("&token=%1$s&memberId=%2$s&bodystatus=%3$s&cycle=%4$s&day=%5$s" +
							"&start_time=%6$s&end_time=%7$s&effect=%8$s&cure_price=%9$s&out_price=%10$s" +
							"&bespoke_price=%11$s&total_price=%12$s&dphone=%13$s",
					token,memberId,URLEncoder.encode(bodystatus,"UTF-8"),cycle,day,
					start_time,end_time,URLEncoder.encode(effect,"UTF-8"),cure_price,out_price,
					bespoke_price,total_price,dphone);
			json= HttpPostUtil.post(params,"http://203.0.113.10:8081//api/rangeInfoProgramme/RIP/");
			AbAppData.printLog("post_Physiotherapypogram","memberId"+memberId+"bodystatus"+bodystatus+"cycle"+cycle
			+"day"+day+"start_time"+start_time+"end_time"+end_time+"effect"+effect+"cure_price"+cure_price+
			"out_price"+out_price+"bespoke_price"+bespoke_price+"total_price"+total_price+"dphone"+dphone+"json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	//查看处方
	public PhysiotherapypogramBean  get_SeePhybyfworder(String token, String rid) {
		// Loads one programme by rid from the RIP endpoint, the URL that post_Physiotherapypogram
		// posts to.
		PhysiotherapypogramBean dBean = new PhysiotherapypogramBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/rangeInfoProgramme/RIP/?token="+token+"&rid="+rid);

			dBean = new Gson().fromJson(getJsonData(json), PhysiotherapypogramBean.class);
			AbAppData.printLog("get_SeePhybyfworder", "json:" + json+"&rid="+rid);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}

	//查看上门专家处方
	public PhysiotherapypogramBean  get_SeePhybyzxorder(String token, String rid) {
		// Sends exactly the same request as get_SeePhybyfworder; only the log tag and text differ.
		PhysiotherapypogramBean dBean = new PhysiotherapypogramBean();

		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/rangeInfoProgramme/RIP/?token="+token+"&rid="+rid);

			dBean = new Gson().fromJson(getJsonData(json), PhysiotherapypogramBean.class);
			AbAppData.printLog("get_SeePhybyzxorder", "json:" + json+"&orderId=&rid="+rid);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return dBean;
	}



	/**
	 * Pages through orders from rangeInfoProgrammeOrder, filtered by the raw state value.
	 */
	public List<DoorexpertOrderBean>  get_DoorexpertORDER(String token, int limit, int offset, String state) {

		List<DoorexpertOrderBean> bBean = new ArrayList<DoorexpertOrderBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/rangeInfoProgrammeOrder/?token="+token+"&limit="+limit+"&offset="+offset+"&state="+state);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<DoorexpertOrderBean>>() {
					}.getType());
			AbAppData.printLog("get_DoorexpertORDER", "json:" + json+"&limit="+limit+"&offset="+offset);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean;
	}



	/**
	 * Reads the notice settings raw from mySet/Notice.
	 */
	public   String  get_Notice(String token) {

		String json="";
		try {



			json= HttpGetUtil.get("http://203.0.113.10:8081//api/mySet/Notice/?token="+token);
			AbAppData.printLog("get_Notice","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * Pages through the programme list filtered by state and decodes it into
	 * PhysiotherapyprogramBean objects, which differ from the PhysiotherapypogramBean used for
	 * single programmes.
	 */
	public List<PhysiotherapyprogramBean>  get_PhysiotherapyOrder(String token,int limit,int offset,String state) {

		List<PhysiotherapyprogramBean> bBean = new ArrayList<PhysiotherapyprogramBean>();
		try {
			String json = HttpGetUtil.get("http://203.0.113.10:8081//api/rangeInfoProgramme/list/?token="+token+"&limit="+limit+"&offset="+offset+"&state="+state);

			bBean = new Gson().fromJson(getJsonData(json),
					new TypeToken<List<PhysiotherapyprogramBean>>() {
					}.getType());
			AbAppData.printLog("get_PhysiotherapyOrder", "json:" + json+"&limit="+limit+"&offset="+offset);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return bBean;
	}


	//门诊信息
	public   String  get_Outpatientinformation(String token) {

		// Reads the outpatient information raw from the same hospitalOut endpoint the post and
		// delete methods use.
		String json="";
		try {



			json= HttpGetUtil.get("http://203.0.113.10:8081//api/mySet/hospitalOut/?token="+token);
			AbAppData.printLog("get_Outpatientinformation","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * Sends only the fields that are filled in. The first check wins: if hospitalOut1 is empty,
	 * only hospitalOut2 is sent, even if it is empty too (giving "&token=...&hospitalOut2=").
	 * Otherwise an empty hospitalOut2 leaves only hospitalOut1, and when both are filled both are
	 * sent. If the chosen value is null, encode throws, which is caught, and an empty string is
	 * returned.
	 */
	public String post_Outpatientinformation(String token, String hospitalOut1, String hospitalOut2) {
		String json = "";
		try {
			String params;
			if (TextUtils.isEmpty(hospitalOut1)) {
				params = AbStrUtil.formatStr("&token=%1$s&hospitalOut2=%2$s", token, URLEncoder.encode(hospitalOut2, "UTF-8"));
			} else if (TextUtils.isEmpty(hospitalOut2)) {
				params = AbStrUtil.formatStr("&token=%1$s&hospitalOut1=%2$s", token, URLEncoder.encode(hospitalOut1, "UTF-8"));
			} else {
				params = AbStrUtil.formatStr("&token=%1$s&hospitalOut1=%2$s&hospitalOut2=%3$s", token, URLEncoder.encode(hospitalOut1, "UTF-8"), URLEncoder.encode(hospitalOut2, "UTF-8"));
			}
			json = HttpPostUtil.post(params, "http://203.0.113.10:8081//api/mySet/hospitalOut/");
			AbAppData.printLog("post_Outpatientinformation", "json:" + json + "hospitalOut1" + hospitalOut1 + "hospitalOut2" + hospitalOut2);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * Deletes a notice by id with a DELETE on mySet/notice.
	 */
	public  String  delete_NOTICE(String token,String id) {
		String   json="";

		try {
			json = HttpDelteUtil.delte("http://203.0.113.10:8081//api/mySet/notice/?token="+token+"&id="+id);
			AbAppData.printLog("delete_NOTICE","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}



	/**
	 * Deletes an outpatient entry by id with a DELETE on the hospitalOut endpoint.
	 */
	public  String  delete_MZinformation(String token,String id) {
		String   json="";

		try {
			json = HttpDelteUtil.delte("http://203.0.113.10:8081//api/mySet/hospitalOut/?token="+token+"&id="+id);
			AbAppData.printLog("delete_MZinformation","json:"+json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;
	}
	/**
	 * Returns the raw reply from the IndexNum notices endpoint; extracting the counts is left to
	 * the caller.
	 */
	public   String  get_NUMBER(String token) {

		String json = "";
		try {
			json = HttpGetUtil.get("http://203.0.113.10:8081//api/notices/IndexNum/?token="+token);
			AbAppData.printLog("get_NUMBER", "json:" + json);
		} catch (Exception e) {
			new AbAppException(e);
		}
		return json;

	}

}
