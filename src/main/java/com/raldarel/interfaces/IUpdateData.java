/*
 * Callback contract through which fetched data arrives as typed arrays, either as one full
 * snapshot or as smaller news-specific batches.
 */
package com.raldarel.interfaces;

import com.raldarel.types.AuctionDetilInfo;
import com.raldarel.types.AuctionInfo;
import com.raldarel.types.ChanelInfo;
import com.raldarel.types.FriendGroupFoundYouInfo;
import com.raldarel.types.FriendGroupGoingFoundYouInfo;
import com.raldarel.types.FriendGroupInfo;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.HotNewsInfo;
import com.raldarel.types.IFoundYouInfo;
import com.raldarel.types.JobsInfo;
import com.raldarel.types.MasterFoundYouGoingInfo;
import com.raldarel.types.MasterFoundYouInfo;
import com.raldarel.types.MessageGroupGoingInfo;
import com.raldarel.types.MessageGroupInfo;
import com.raldarel.types.MessageInfo;
import com.raldarel.types.MessageInfo1;
import com.raldarel.types.MyInfo;
import com.raldarel.types.RaldarelDetilInfo;
import com.raldarel.types.RaldarelInfo;
import com.raldarel.types.RadioInfo;
import com.raldarel.types.RadioUpdateDetilInfo;
import com.raldarel.types.RadioUpdateInfo;
import com.raldarel.types.UpdateInfo;

public interface IUpdateData {
	/**
	 * Twenty-two positional arrays plus userKey. friends, friendsReqs and blockedFriends are all
	 * FriendInfo[], so swapping them compiles unnoticed. The method carries AuctionDetilInfo but
	 * no AuctionInfo.
	 */
	public void updateData(MessageInfo[] messages, FriendInfo[] friends, FriendInfo[] friendsReqs,
			FriendInfo[] blockedFriends, MyInfo[] my, UpdateInfo[] updateStatus,GroupInfo[] group,MessageGroupInfo[] messagegroup,RaldarelInfo[] raldarel,RaldarelDetilInfo[] potaboxdetil,
			RadioInfo[] radio,RadioUpdateInfo[] radioupdate,RadioUpdateDetilInfo[] radioupdatedetil,FriendGroupInfo[] friendgroup,ChanelInfo[] chanel,AuctionDetilInfo[] auctiondetil,IFoundYouInfo[] ifoundyou,
			MasterFoundYouInfo[] masterfoundyou,FriendGroupFoundYouInfo[] friendgroupfoundyou,FriendGroupGoingFoundYouInfo[] friendgroupgoingfoundyou,MasterFoundYouGoingInfo[] masterfoundyougoing,
			MessageGroupGoingInfo[] messagegroupgoing,String userKey);
	/**
	 * Reduced form: it uses MessageInfo1 instead of MessageInfo and carries only the two friend
	 * lists plus userKey.
	 */
	public void updateData1(MessageInfo1[] messages, FriendInfo[] friends, FriendInfo[] friendsReqs,String userKey);
	//berita
	public void updateHotNews(HotNewsInfo[] hotnews);
	/**
	 * The same four array types that updateData carries, in the same relative order.
	 */
	public void updateNewsCountry(RaldarelInfo[] raldarel,RaldarelDetilInfo[] potaboxdetil,RadioUpdateInfo[] radioupdate,RadioUpdateDetilInfo[] radioupdatedetil);
	public void updateNewsJobs(JobsInfo[] jobs);
	/**
	 * The only method here that receives AuctionInfo, and it comes paired with AuctionDetilInfo.
	 */
	public void updateNewsAuction(AuctionInfo[] auction,AuctionDetilInfo[] auctiondetil);
	
}
