/*
 * Collects the elements of one XML response, read by a SAX parser, into typed record lists and
 * hands them to an IUpdateData receiver when the document ends. startDocument empties every list
 * and the user key. startElement turns each recognised element's attributes into a new record and
 * appends it to the list for that element name. endDocument copies each list into an array and
 * passes them all to updater.updateData and then updater.updateData1. The lists are fields shared
 * by these three callbacks, so one handler must see a single document from start to end before
 * another begins; some branches also turn image names into full URLs using a Koneksi base URL.
 */
package com.raldarel.tools;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IUpdateData;
import com.raldarel.types.AuctionDetilInfo;
import com.raldarel.types.ChanelInfo;
import com.raldarel.types.FriendGroupFoundYouInfo;
import com.raldarel.types.FriendGroupGoingFoundYouInfo;
import com.raldarel.types.FriendGroupInfo;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.IFoundYouInfo;
import com.raldarel.types.MasterFoundYouGoingInfo;
import com.raldarel.types.MasterFoundYouInfo;
import com.raldarel.types.MessageGroupGoingInfo;
import com.raldarel.types.MessageGroupInfo;
import com.raldarel.types.MessageInfo;
import com.raldarel.types.MessageInfo1;
import com.raldarel.types.MyInfo;
import com.raldarel.types.NewPinInfo;
import com.raldarel.types.RaldarelDetilInfo;
import com.raldarel.types.RaldarelInfo;
import com.raldarel.types.RadioInfo;
import com.raldarel.types.RadioUpdateDetilInfo;
import com.raldarel.types.RadioUpdateInfo;
import com.raldarel.types.STATUS;
import com.raldarel.types.UpdateInfo;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Overrides only the document-start, element-start and document-end callbacks; character data and
 * end-element events fall to DefaultHandler, whose methods do nothing, so every value here comes
 * from element attributes.
 */
public class XMLHandler extends DefaultHandler {

	/**
	 * Holds the key from the last user element seen and is passed as the final argument of both
	 * updater calls; startDocument resets it so one document's key is never reported for the next.
	 */
	private String userKey = new String();
	/**
	 * Friends whose status is anything other than online, unApproved or blocked, including a
	 * missing status; endDocument places them after the online friends in one shared array.
	 */
	private Vector<FriendInfo> mFriends = new Vector<FriendInfo>();
	/**
	 * Friends whose status is exactly online; they take the first slots of the friends array built
	 * in endDocument.
	 */
	private Vector<FriendInfo> mOnlineFriends = new Vector<FriendInfo>();
	/**
	 * Friends with status unApproved, handed to the receiver as their own array rather than mixed
	 * into the friends array.
	 */
	private Vector<FriendInfo> mUnapprovedFriends = new Vector<FriendInfo>();
	private Vector<FriendInfo> mBlockedFriends = new Vector<FriendInfo>();
	/**
	 * Every message element is added here whatever its read attribute holds; that attribute is
	 * only copied into the record's status field.
	 */
	private Vector<MessageInfo> mUnreadMessages = new Vector<MessageInfo>();
	/**
	 * Records from message1 elements; only updateData1 receives them, never updateData.
	 */
	private Vector<MessageInfo1> mAllMessages = new Vector<MessageInfo1>();
	/**
	 * Gets one record per myprofil element, so a document with several such elements passes
	 * several profiles on.
	 */
	private Vector<MyInfo>  myinfo = new Vector<MyInfo>();
	private Vector<UpdateInfo> mUpdateInfo = new Vector<UpdateInfo>();
	private Vector<NewPinInfo> mNewPinInfo = new Vector<NewPinInfo>();
	private Vector<GroupInfo> mGroupInfo = new Vector<GroupInfo>();
	private Vector<MessageGroupInfo> mMessageGroupInfo = new Vector<MessageGroupInfo>();
					
	private Vector<RaldarelInfo> mRaldarelInfo = new Vector<RaldarelInfo>(); 
	private Vector<RaldarelDetilInfo> mRaldarelDetilInfo = new Vector<RaldarelDetilInfo>();					
									
	private Vector<RadioInfo> mRadioInfo = new Vector<RadioInfo>();
	private Vector<RadioUpdateInfo> mRadioUpdateInfo = new Vector<RadioUpdateInfo>();
	private Vector<RadioUpdateDetilInfo> mRadioUpdateDetilInfo = new Vector<RadioUpdateDetilInfo>();
	private Vector<FriendGroupInfo> mFriendGroupInfo = new Vector<FriendGroupInfo>();
	private Vector<ChanelInfo> mChanelInfo = new Vector<ChanelInfo>();
	private Vector<AuctionDetilInfo> mAuctionDetilInfo = new Vector<AuctionDetilInfo>();
	/**
	 * The three found-you lists are filled by the ifoundyou, masterfoundyou and
	 * masterfoundyougoing elements respectively, each into its own record type.
	 */
	private Vector<IFoundYouInfo> mIFoundYouInfo = new Vector<IFoundYouInfo>();
	private Vector<MasterFoundYouInfo> mMasterFoundYouInfo = new Vector<MasterFoundYouInfo>();
	private Vector<MasterFoundYouGoingInfo> mMasterFoundYouGoingInfo = new Vector<MasterFoundYouGoingInfo>();
	private Vector<FriendGroupFoundYouInfo> mFriendGroupFoundYouInfo = new Vector<FriendGroupFoundYouInfo>();
	private Vector<FriendGroupGoingFoundYouInfo> mFriendGroupGoingFoundYouInfo = new Vector<FriendGroupGoingFoundYouInfo>();
	private Vector<MessageGroupGoingInfo> mMessageGroupGoingInfo = new Vector<MessageGroupGoingInfo>();
	/**
	 * Receives both calls at endDocument; it is set once here and never replaced, and if it is
	 * null endDocument throws only after all arrays are built.
	 */
	private IUpdateData updater;

	/**
	 * Only stores the receiver; the lists start empty and are filled when a SAX parser drives the
	 * callbacks with this handler.
	 */
	public XMLHandler(IUpdateData updater) {
		this.updater = updater;
	}

	/**
	 * Publishes the document's records by copying each list into an array of exactly its size, in
	 * document order. The arrays are new objects, so the clear calls in the next startDocument do
	 * not empty what the receiver got, but the records inside are the same objects the lists held.
	 */
	@Override
	public void endDocument() throws SAXException {

		// Sized for online plus offline friends only; unapproved and blocked friends go into
		// separate arrays. For example 2 online and 3 offline friends give an array of length 5.
		FriendInfo[] friends = new FriendInfo[mFriends.size() + mOnlineFriends.size()];
		MessageInfo[] messages = new MessageInfo[mUnreadMessages.size()];
		MessageInfo1[] messagesAll = new MessageInfo1[mAllMessages.size()];
		MyInfo[] myinfo1 = new MyInfo[myinfo.size()];
		UpdateInfo[] updateInfos = new UpdateInfo[mUpdateInfo.size()];
		NewPinInfo[] newPinInfos = new NewPinInfo[mNewPinInfo.size()];
		GroupInfo[] groupinfo = new GroupInfo[mGroupInfo.size()];
		MessageGroupInfo[] messagegroupinfo = new MessageGroupInfo[mMessageGroupInfo.size()];
		RaldarelInfo[] potaboxinfo = new RaldarelInfo[mRaldarelInfo.size()];
		RaldarelDetilInfo[] potaboxdetilinfo = new RaldarelDetilInfo[mRaldarelDetilInfo.size()];
		RadioInfo[] radioinfo = new RadioInfo[mRadioInfo.size()];
		RadioUpdateInfo[] radioupdateinfo = new RadioUpdateInfo[mRadioUpdateInfo.size()];
		RadioUpdateDetilInfo[] radioupdatedetilinfo = new RadioUpdateDetilInfo[mRadioUpdateDetilInfo.size()];
		FriendGroupInfo[] friendgroupinfo = new FriendGroupInfo[mFriendGroupInfo.size()];
		ChanelInfo[] chanelinfo = new ChanelInfo[mChanelInfo.size()];
		AuctionDetilInfo[] auctiondetilinfo = new AuctionDetilInfo[mAuctionDetilInfo.size()];
		FriendGroupFoundYouInfo[] friendgroupfoundyouinfo = new FriendGroupFoundYouInfo[mFriendGroupFoundYouInfo.size()];
		FriendGroupGoingFoundYouInfo[] friendgroupgoingfoundyouinfo = new FriendGroupGoingFoundYouInfo[mFriendGroupGoingFoundYouInfo.size()];
		
		IFoundYouInfo[] ifoundyouinfo = new IFoundYouInfo[mIFoundYouInfo.size()];
		MasterFoundYouInfo[] masterfoundyouinfo = new MasterFoundYouInfo[mMasterFoundYouInfo.size()];
		MasterFoundYouGoingInfo[] masterfoundyougoinginfo = new MasterFoundYouGoingInfo[mMasterFoundYouGoingInfo.size()];
		
		MessageGroupGoingInfo[] messagegroupgoinginfo = new MessageGroupGoingInfo[mMessageGroupGoingInfo.size()];
		// One counter shared by every copy loop below; each loop sets it back to 0 before use.
		int i = 0;
		// online friends come first, followed by offline friends
		int onlineFriendCount = mOnlineFriends.size();
		// Online friends fill indices 0 through onlineFriendCount minus 1, keeping their document
		// order.
		for (i = 0; i<onlineFriendCount; i++){
			friends[i] = mOnlineFriends.get(i);
		}

		int offlineFriendCount = mFriends.size();
		// Offline friends are shifted by onlineFriendCount; with 2 online and 3 offline, mFriends
		// entries 0 to 2 land at indices 2 to 4, filling the array exactly.
		for (i = 0; i<offlineFriendCount; i++){
			friends[i+onlineFriendCount] = mFriends.get(i);
		}
		// Built here rather than at the top, but sized the same way, from the list's current size,
		// so the loop below fills every slot.
		FriendInfo[] unapprovedFriends = new FriendInfo[mUnapprovedFriends.size()];

		for (i = 0; i<unapprovedFriends.length; i++){
			unapprovedFriends[i] = mUnapprovedFriends.get(i);
		}
		// Blocked friends get their own array, which updateData takes right after the unapproved
		// array.
		FriendInfo[] Friendblock = new FriendInfo[mBlockedFriends.size()];

		for (i = 0; i<Friendblock.length; i++){
			Friendblock[i] = mBlockedFriends.get(i);
		}
		
		int unreadMessageCount = mUnreadMessages.size();
		for (i = 0; i<unreadMessageCount; i++){
			messages[i] = mUnreadMessages.get(i);
		}
		
		// messagesAll is filled like the other arrays but only goes to updateData1 below.
		int allMessageCount = mAllMessages.size();
		for (i = 0; i<allMessageCount; i++){
			messagesAll[i] = mAllMessages.get(i);
		}
		
		int myInfoCount = myinfo.size();
		for (i = 0; i<myInfoCount; i++){
			myinfo1[i] = myinfo.get(i);
		}
		
		int updateInfoCount = mUpdateInfo.size();
		for (i = 0; i<updateInfoCount; i++){
			updateInfos[i] = mUpdateInfo.get(i);
		}
		
		int newPinInfoCount = mNewPinInfo.size();
		for (i = 0; i<newPinInfoCount; i++){
			newPinInfos[i] = mNewPinInfo.get(i);
		}
		
		int groupcount = mGroupInfo.size();
		for (i = 0; i<groupcount; i++){
			groupinfo[i] = mGroupInfo.get(i);
		}
		
		int messagegroupcount = mMessageGroupInfo.size();
		for (i = 0; i<messagegroupcount; i++){
			messagegroupinfo[i] = mMessageGroupInfo.get(i);
		}
		
		int potaboxcount = mRaldarelInfo.size();
		for (i = 0; i<potaboxcount; i++){
			potaboxinfo[i] = mRaldarelInfo.get(i);
		}
		
		// Filled from potaboxdetil elements, the detail records read alongside the raldarel
		// records copied just above.
		int potaboxdetilcount = mRaldarelDetilInfo.size();
		for (i = 0; i<potaboxdetilcount; i++){
			potaboxdetilinfo[i] = mRaldarelDetilInfo.get(i);
		}
		
		int radiocount = mRadioInfo.size();
		for (i = 0; i<radiocount; i++){
			radioinfo[i] = mRadioInfo.get(i);
		}
		
		int radioupdatecount = mRadioUpdateInfo.size();
		for (i = 0; i<radioupdatecount; i++){
			radioupdateinfo[i] = mRadioUpdateInfo.get(i);
		}
		
		int radioupdatedetilcount = mRadioUpdateDetilInfo.size();
		for (i = 0; i<radioupdatedetilcount; i++){
			radioupdatedetilinfo[i] = mRadioUpdateDetilInfo.get(i);
		}
		
		int friendgroupcount = mFriendGroupInfo.size();
		for (i = 0; i<friendgroupcount; i++){
			friendgroupinfo[i] = mFriendGroupInfo.get(i);
		}
		
		int chanelcount = mChanelInfo.size();
		for (i = 0; i<chanelcount; i++){
			chanelinfo[i] = mChanelInfo.get(i);
		}
		
		int auctiondetilcount = mAuctionDetilInfo.size();
		for (i = 0; i<auctiondetilcount; i++){
			auctiondetilinfo[i] = mAuctionDetilInfo.get(i);
		}
		
		// The found-you arrays are copied in the same way; masterfoundyougoing records differ only
		// in also carrying lokasi.
		int ifoundyoucount = mIFoundYouInfo.size();
		for (i = 0; i<ifoundyoucount; i++){
			ifoundyouinfo[i] = mIFoundYouInfo.get(i);
		}
		
		int masterfoundyoucount = mMasterFoundYouInfo.size();
		for (i = 0; i<masterfoundyoucount; i++){
			masterfoundyouinfo[i] = mMasterFoundYouInfo.get(i);
		}
		
		int masterfoundyougoingcount = mMasterFoundYouGoingInfo.size();
		for (i = 0; i<masterfoundyougoingcount; i++){
			masterfoundyougoinginfo[i] = mMasterFoundYouGoingInfo.get(i);
		}
		
		int friendgroupfoundyoucount = mFriendGroupFoundYouInfo.size();
		for (i = 0; i<friendgroupfoundyoucount; i++){
			friendgroupfoundyouinfo[i] = mFriendGroupFoundYouInfo.get(i);
		}
		
		int friendgroupgoingfoundyoucount = mFriendGroupGoingFoundYouInfo.size();
		for (i = 0; i<friendgroupgoingfoundyoucount; i++){
			friendgroupgoingfoundyouinfo[i] = mFriendGroupGoingFoundYouInfo.get(i);
		}
		
		int messagegroupgoingcount = mMessageGroupGoingInfo.size();
		for (i = 0; i<messagegroupgoingcount; i++){
			messagegroupgoinginfo[i] = mMessageGroupGoingInfo.get(i);
		}
		
		// Argument order must match IUpdateData.updateData. friends, unapprovedFriends and Friendblock are
		// all FriendInfo[], so swapping them still compiles. Keep them in the order
		// online-plus-offline, unapproved, blocked. masterfoundyougoinginfo is passed after the
		// two friend-group found-you arrays, not beside masterfoundyouinfo.
		updater.updateData(messages, friends, unapprovedFriends,Friendblock, myinfo1, updateInfos, groupinfo, 
							messagegroupinfo, potaboxinfo, potaboxdetilinfo, radioinfo, radioupdateinfo, radioupdatedetilinfo, 
							friendgroupinfo,chanelinfo,auctiondetilinfo,ifoundyouinfo,masterfoundyouinfo,friendgroupfoundyouinfo,friendgroupgoingfoundyouinfo,masterfoundyougoinginfo,messagegroupgoinginfo, userKey);
		// This call comes after updateData and receives the same friends and unapprovedFriends array
		// objects. Any change the first call makes to their elements is seen here. Only this call
		// receives messagesAll.
		updater.updateData1(messagesAll, friends, unapprovedFriends, userKey);

		// Reached only if both updater calls return normally; an exception from either leaves
		// endDocument before this point.
		super.endDocument();
	}


	/**
	 * Dispatches on the element's local name, builds one record from its attributes and appends it
	 * to the matching list; elements with any other name add nothing. SAX parsers may leave
	 * localName empty when namespace processing is off, and the qualified name is never consulted,
	 * so the parser must be namespace aware for any branch to match.
	 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

		// A friend element yields one record in exactly one of the four friend lists, chosen by
		// its status attribute.
		if(localName=="friend"){
			FriendInfo friend = new FriendInfo();

			
			// The try covers only the username read; if it fails, userName becomes empty and the
			// remaining attributes are still read.
			try {
			friend.userName = attributes.getValue("username");

			}catch( Exception e )
			{
				friend.userName ="";

			}
			// status stays local and is never stored as a string; it only selects the STATUS value
			// and the list below.
			String status = attributes.getValue("status");
			friend.ip = attributes.getValue("IP");
			friend.port = attributes.getValue("port");
			friend.userKey = attributes.getValue("userKey");
			friend.firstname = attributes.getValue("firstname");
			friend.lastname = attributes.getValue("lastname");
			friend.pin = attributes.getValue("pin");
			friend.birthday = attributes.getValue("birthday");
			friend.gender = attributes.getValue("gender");
			friend.country = attributes.getValue("country");
			friend.hp = attributes.getValue("hp");
			friend.voucher = attributes.getValue("voucher");
			friend.typing = attributes.getValue("typing");
			friend.waktu = attributes.getValue("waktu");					
			friend.acak = attributes.getValue("acak");
			friend.idprov = attributes.getValue("idprov");
			
			// The Koneksi built with the /pp/ path supplies the base URL that profile image names
			// are appended to; the radioupdate and friend-group branches use the same path.
			Koneksi linkurl = new Koneksi("/pp/");
			String serverurl = linkurl.getUrl();
			// img_profil must be present on a friend element because its value is used outside any
			// try, so a missing attribute ends startElement with an exception. A non-empty name
			// such as a.jpg becomes the base URL followed by a.jpg; an empty one stays empty
			// rather than becoming the bare base URL.
			if(!attributes.getValue("img_profil").isEmpty()){
				friend.img_profil = serverurl+attributes.getValue("img_profil");
			}else{
				friend.img_profil = "";
			}
			
			// The background image name is stored as sent, with no URL prefix, unlike img_profil
			// above.
			friend.img_latar = attributes.getValue("img_latar");
			
			// The match is exact and case sensitive: online, unApproved and blocked each pick one
			// list, and any other value, such as Online or a missing status, falls through to
			// offline.
			if (status != null && status.equals("online")) {
				
				if (status != null && status.equals("online")) {
						friend.status = STATUS.ONLINE;
	
					mOnlineFriends.add(friend);
				}
				
			} else if("unApproved".equals(status)) {
				friend.status = STATUS.UNAPPROVED;

				mUnapprovedFriends.add(friend);
			} else if("blocked".equals(status)) {
				friend.status = STATUS.BLOCKED;

				mBlockedFriends.add(friend);
			} else {
				friend.status = STATUS.OFFLINE;

				mFriends.add(friend);	
			}
		} else if(localName== "user"){
			// Each user element overwrites userKey, so the last one in the document is the key
			// reported at endDocument; a user element without a userKey attribute sets it to null.
			userKey = attributes.getValue("userKey");
		} else if (localName=="message") {
			// Both sendt and time are read from the sendt attribute, and timeread from readdt; any
			// missing attribute leaves its field null.
			MessageInfo message = new MessageInfo();
			try {
				message.userid = attributes.getValue("from");
				message.sendt = attributes.getValue("sendt");
				message.messagetext = attributes.getValue("text");
				message.status = attributes.getValue("read");
				message.time = attributes.getValue("sendt");
				message.timeread = attributes.getValue("readdt"); 
				
				message.tipe = attributes.getValue("tipe");
				message.idpesan = attributes.getValue("idpesanserver"); 
				message.idpesanlokal = attributes.getValue("idpesanlokal");
	
				// The add is the last step inside the try, so a record is appended only if every
				// read before it completes.
				mUnreadMessages.add(message);
			}catch( Exception e )
			{}
			
		} else if (localName=="message1") {
			// Unlike the message branch, the add comes after the try block, so a message1 element
			// is appended even if reading its attributes stops partway.
			MessageInfo1 message1 = new MessageInfo1();
			try {
				message1.userid = attributes.getValue("from");
				message1.sendt = attributes.getValue("sendt");
				message1.messagetext = attributes.getValue("text");
				message1.status = attributes.getValue("read");
				message1.time = attributes.getValue("sendt");
				message1.timeread = attributes.getValue("readdt"); 
				
				message1.tipe = attributes.getValue("tipe");
				message1.idpesan = attributes.getValue("idpesanserver"); 
				message1.idpesanlokal = attributes.getValue("idpesanlokal");
	
				
			}catch( Exception e )
			{}
			
				mAllMessages.add(message1);
		} else if (localName=="myprofil") {

			// Image names here are stored as sent, with no Koneksi prefix, unlike the friend
			// branch.
			MyInfo myinfo2 = new MyInfo();
			try {
				myinfo2.iduser = attributes.getValue("iduser");	
				myinfo2.username = attributes.getValue("username");
				myinfo2.email = attributes.getValue("email"); 
				myinfo2.first = attributes.getValue("first");
				myinfo2.last = attributes.getValue("last"); 
				myinfo2.pin = attributes.getValue("pin");
				myinfo2.birthday = attributes.getValue("birthday");  
				myinfo2.gender = attributes.getValue("gender");  	
				myinfo2.country = attributes.getValue("country");  			
				myinfo2.hp = attributes.getValue("hp");  			
				myinfo2.voucher = attributes.getValue("voucher");  			
				myinfo2.img_profil = attributes.getValue("img_profil");  			
				myinfo2.img_latar = attributes.getValue("img_latar"); 				
				myinfo2.typing = attributes.getValue("typing"); 				
				myinfo2.desa = attributes.getValue("desa"); 				
				myinfo2.polsek = attributes.getValue("polsek"); 				
				myinfo2.polres = attributes.getValue("polres"); 				
				myinfo2.polda = attributes.getValue("polda"); 				
								
				myinfo.add(myinfo2);
			}catch( Exception e )
			{}
			
		} else if (localName=="friendsupdate") {

			// The username attribute goes into userid here, while the record's own id comes from
			// the id attribute.
			UpdateInfo updateinfo1 = new UpdateInfo();
			try {
				updateinfo1.id = attributes.getValue("id");	
				updateinfo1.userid = attributes.getValue("username");
				updateinfo1.first = attributes.getValue("first"); 
				updateinfo1.last = attributes.getValue("last");
				updateinfo1.pin = attributes.getValue("pin"); 
				updateinfo1.birthday = attributes.getValue("birthday");
				updateinfo1.img_profil = attributes.getValue("img_profil");  	
				updateinfo1.img_latar = attributes.getValue("img_latar");  			
				updateinfo1.keterangan = attributes.getValue("keterangan");  			
				updateinfo1.tipe = attributes.getValue("tipe");  			
				updateinfo1.time = attributes.getValue("time");  	
								
				mUpdateInfo.add(updateinfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="newpin") {

			// Reads a single attribute; each newpin element adds one record, duplicates included.
			NewPinInfo newPinInfo1 = new NewPinInfo();
			try {
				newPinInfo1.pin = attributes.getValue("pin");	
				mNewPinInfo.add(newPinInfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="group") {

			// Every attribute is kept as a raw string; the group image name gets no URL prefix.
			GroupInfo groupinfo1 = new GroupInfo();
			try {
				groupinfo1.id = attributes.getValue("id");	
				groupinfo1.group = attributes.getValue("namagroup");	
				groupinfo1.img = attributes.getValue("img");
				groupinfo1.group = attributes.getValue("namagroup");
				groupinfo1.times = attributes.getValue("times");
				groupinfo1.status = attributes.getValue("status");
				groupinfo1.username = attributes.getValue("username");
				mGroupInfo.add(groupinfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="ifoundyou") {

			// ifoundyou and masterfoundyou read the same thirteen attributes into their own record
			// types and lists; note the profile image comes from imgprofil, not img_profil, and is
			// stored without a prefix.
			IFoundYouInfo ifoundyouinfo1 = new IFoundYouInfo();
			try {
				ifoundyouinfo1.id = attributes.getValue("id");	
				ifoundyouinfo1.group = attributes.getValue("namagroup");	
				ifoundyouinfo1.lat = attributes.getValue("lat");
				ifoundyouinfo1.lng = attributes.getValue("lng");
				ifoundyouinfo1.tipe = attributes.getValue("tipe");
				ifoundyouinfo1.idvalid = attributes.getValue("idvalid");
				ifoundyouinfo1.times = attributes.getValue("times");
				ifoundyouinfo1.status = attributes.getValue("status");
				ifoundyouinfo1.username = attributes.getValue("username");
				ifoundyouinfo1.owner = attributes.getValue("owner");
				ifoundyouinfo1.first = attributes.getValue("first");
				ifoundyouinfo1.pin = attributes.getValue("pin");
				ifoundyouinfo1.imgprofil = attributes.getValue("imgprofil");
				mIFoundYouInfo.add(ifoundyouinfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="masterfoundyou") {

			MasterFoundYouInfo masterfoundyouinfo1 = new MasterFoundYouInfo();
			try {
				masterfoundyouinfo1.id = attributes.getValue("id");	
				masterfoundyouinfo1.group = attributes.getValue("namagroup");	
				masterfoundyouinfo1.lat = attributes.getValue("lat");
				masterfoundyouinfo1.lng = attributes.getValue("lng");
				masterfoundyouinfo1.tipe = attributes.getValue("tipe");
				masterfoundyouinfo1.idvalid = attributes.getValue("idvalid");
				masterfoundyouinfo1.times = attributes.getValue("times");
				masterfoundyouinfo1.status = attributes.getValue("status");
				masterfoundyouinfo1.username = attributes.getValue("username");
				masterfoundyouinfo1.owner = attributes.getValue("owner");
				masterfoundyouinfo1.first = attributes.getValue("first");
				masterfoundyouinfo1.pin = attributes.getValue("pin");
				masterfoundyouinfo1.imgprofil = attributes.getValue("imgprofil");
				mMasterFoundYouInfo.add(masterfoundyouinfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="masterfoundyougoing") {

			// Reads the same attributes as masterfoundyou plus lokasi, into a separate list that
			// updateData receives after the two friend-group found-you arrays.
			MasterFoundYouGoingInfo masterfoundyougoinginfo1 = new MasterFoundYouGoingInfo();
			try {
				masterfoundyougoinginfo1.id = attributes.getValue("id");	
				masterfoundyougoinginfo1.group = attributes.getValue("namagroup");	
				masterfoundyougoinginfo1.lat = attributes.getValue("lat");
				masterfoundyougoinginfo1.lng = attributes.getValue("lng");
				masterfoundyougoinginfo1.tipe = attributes.getValue("tipe");
				masterfoundyougoinginfo1.idvalid = attributes.getValue("idvalid");
				masterfoundyougoinginfo1.times = attributes.getValue("times");
				masterfoundyougoinginfo1.status = attributes.getValue("status");
				masterfoundyougoinginfo1.username = attributes.getValue("username");
				masterfoundyougoinginfo1.owner = attributes.getValue("owner");
				masterfoundyougoinginfo1.first = attributes.getValue("first");
				masterfoundyougoinginfo1.pin = attributes.getValue("pin");
				masterfoundyougoinginfo1.imgprofil = attributes.getValue("imgprofil");
				masterfoundyougoinginfo1.lokasi = attributes.getValue("lokasi");
				mMasterFoundYouGoingInfo.add(masterfoundyougoinginfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="messagegroup") {

			// The time comes from sentdt rather than sendt as in message, the text from
			// messagetext rather than text, and the sender from from.
			MessageGroupInfo messagegroupinfo1 = new MessageGroupInfo();
			try {
				messagegroupinfo1.userid = attributes.getValue("from");	
				messagegroupinfo1.groupid = attributes.getValue("groupid");	
				messagegroupinfo1.messagetext = attributes.getValue("messagetext");
				messagegroupinfo1.first = attributes.getValue("first");
				messagegroupinfo1.time = attributes.getValue("sentdt");
				messagegroupinfo1.tipe = attributes.getValue("tipe");
				messagegroupinfo1.idpesanlokal = attributes.getValue("idpesanlokal");
				messagegroupinfo1.idserver = attributes.getValue("idserver");
				messagegroupinfo1.profil = attributes.getValue("profil");
				mMessageGroupInfo.add(messagegroupinfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="raldarel") {

			// The record's id is read from the idpb attribute and userid from userpost.
			RaldarelInfo potaboxinfo1 = new RaldarelInfo();
			try {
				potaboxinfo1.id = attributes.getValue("idpb");	
				potaboxinfo1.coment = attributes.getValue("coment");	
				potaboxinfo1.img = attributes.getValue("img");
				potaboxinfo1.kategori = attributes.getValue("kategori");
				potaboxinfo1.userid = attributes.getValue("userpost");
				potaboxinfo1.waktu = attributes.getValue("waktu");
				potaboxinfo1.username = attributes.getValue("username");
				potaboxinfo1.first = attributes.getValue("first");
				potaboxinfo1.last = attributes.getValue("last");
				potaboxinfo1.pin = attributes.getValue("pin");
				potaboxinfo1.img_profil = attributes.getValue("img_profil");
				potaboxinfo1.img_latar = attributes.getValue("img_latar");
				potaboxinfo1.country = attributes.getValue("country");
				mRaldarelInfo.add(potaboxinfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="potaboxdetil") {

			// Carries both its own iddetil and an idpb, the attribute the raldarel branch reads as
			// id; nothing in this handler matches one against the other.
			RaldarelDetilInfo potaboxdetilinfo1 = new RaldarelDetilInfo();
			try {
				potaboxdetilinfo1.iddetil = attributes.getValue("iddetil");	
				potaboxdetilinfo1.idpb = attributes.getValue("idpb");	
				potaboxdetilinfo1.coment = attributes.getValue("coment");
				potaboxdetilinfo1.tipe = attributes.getValue("tipe");
				potaboxdetilinfo1.kategori = attributes.getValue("kategori");
				potaboxdetilinfo1.userid = attributes.getValue("userpost");
				potaboxdetilinfo1.waktu = attributes.getValue("waktu");
				potaboxdetilinfo1.username = attributes.getValue("username");
				potaboxdetilinfo1.first = attributes.getValue("first");
				potaboxdetilinfo1.last = attributes.getValue("last");
				potaboxdetilinfo1.pin = attributes.getValue("pin");
				potaboxdetilinfo1.img_profil = attributes.getValue("img_profil");
				potaboxdetilinfo1.img_latar = attributes.getValue("img_latar");
				potaboxdetilinfo1.unik = attributes.getValue("unik");
				potaboxdetilinfo1.country = attributes.getValue("country");
				mRaldarelDetilInfo.add(potaboxdetilinfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="radio") {

			// Reads only namafile; each radio element adds one record.
			RadioInfo radioinfo1 = new RadioInfo();
			try {
				radioinfo1.namafile = attributes.getValue("namafile");	
				mRadioInfo.add(radioinfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="chanel") {

			// img1 and img2 are first stored raw, then replaced below with prefixed values, each
			// under its own Koneksi path: /chanel/ for img1 and /headerpotaradio/ for img2.
			ChanelInfo chanelinfo1 = new ChanelInfo();
			try {
				chanelinfo1.id = attributes.getValue("id");	
				chanelinfo1.nama = attributes.getValue("nama");	
				chanelinfo1.img1 = attributes.getValue("img1");
				chanelinfo1.bgimg2 = attributes.getValue("bgimg2");
				chanelinfo1.bgimg3 = attributes.getValue("bgimg3");
				chanelinfo1.bgimg4 = attributes.getValue("bgimg4");
				chanelinfo1.bgimg5 = attributes.getValue("bgimg5");
				chanelinfo1.bgimg6 = attributes.getValue("bgimg6");
				chanelinfo1.img2 = attributes.getValue("img2");
				chanelinfo1.userpost = attributes.getValue("userpost");
				chanelinfo1.waktu = attributes.getValue("waktu");
				chanelinfo1.urlradio = attributes.getValue("urlradio");
				
				Koneksi linkurl = new Koneksi("/chanel/");
				String serverurl = linkurl.getUrl();
				// A missing img1 or img2 makes isEmpty throw inside the try, and since the add
				// comes last, the whole chanel record is dropped while parsing continues.
				if(!attributes.getValue("img1").isEmpty()){
					chanelinfo1.img1 = serverurl+attributes.getValue("img1");
				}else{
					chanelinfo1.img1 = "";
				}
				
				Koneksi linkurl1 = new Koneksi("/headerpotaradio/");
				String serverurl1 = linkurl1.getUrl();
				if(!attributes.getValue("img2").isEmpty()){
					chanelinfo1.img2 = serverurl1+attributes.getValue("img2");
				}else{
					chanelinfo1.img2 = "";
				}
				mChanelInfo.add(chanelinfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="radioupdate") {

			// Reads five plain attributes and a prefixed profile image; no other image fields are
			// kept.
			RadioUpdateInfo radioupdateinfo1 = new RadioUpdateInfo();
			try {
				radioupdateinfo1.id = attributes.getValue("id");
				radioupdateinfo1.coment = attributes.getValue("coment");
				radioupdateinfo1.first = attributes.getValue("first");
				radioupdateinfo1.waktu = attributes.getValue("waktu");
				radioupdateinfo1.chanel = attributes.getValue("chanel");
				
				Koneksi linkurl = new Koneksi("/pp/");
				String serverurl = linkurl.getUrl();
				// A missing img_profil throws inside the try, so this radio update is left out of
				// the list without any error reaching the parser.
				if(!attributes.getValue("img_profil").isEmpty()){
					radioupdateinfo1.img_profil = serverurl+attributes.getValue("img_profil");
				}else{
					radioupdateinfo1.img_profil = "";
				}
				mRadioUpdateInfo.add(radioupdateinfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="radioupdatedetil") {

			// Image names are stored raw here, with no prefix, unlike the radioupdate branch.
			RadioUpdateDetilInfo radioupdatedetilinfo1 = new RadioUpdateDetilInfo();
			try {
				radioupdatedetilinfo1.iddetil = attributes.getValue("iddetil");	
				radioupdatedetilinfo1.idpb = attributes.getValue("idpb");	
				radioupdatedetilinfo1.coment = attributes.getValue("coment");
				radioupdatedetilinfo1.tipe = attributes.getValue("tipe");
				radioupdatedetilinfo1.kategori = attributes.getValue("kategori");
				radioupdatedetilinfo1.userid = attributes.getValue("userpost");
				radioupdatedetilinfo1.waktu = attributes.getValue("waktu");
				radioupdatedetilinfo1.username = attributes.getValue("username");
				radioupdatedetilinfo1.first = attributes.getValue("first");
				radioupdatedetilinfo1.last = attributes.getValue("last");
				radioupdatedetilinfo1.pin = attributes.getValue("pin");
				radioupdatedetilinfo1.img_profil = attributes.getValue("img_profil");
				radioupdatedetilinfo1.img_latar = attributes.getValue("img_latar");
				radioupdatedetilinfo1.unik = attributes.getValue("unik");
				mRadioUpdateDetilInfo.add(radioupdatedetilinfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="friendgroup") {
			


			// Reads five attributes plus the prefixed profile image; no status is read, so every
			// friendgroup record goes to the same list.
			FriendGroupInfo friendgroupinfo = new FriendGroupInfo();

			
			try {
			friendgroupinfo.userName = attributes.getValue("username");
			friendgroupinfo.userKey = attributes.getValue("userKey");
			friendgroupinfo.firstname = attributes.getValue("first");
			friendgroupinfo.namagroup = attributes.getValue("namagroup");
			friendgroupinfo.pin = attributes.getValue("pin");
			
			Koneksi linkurl = new Koneksi("/pp/");
			String serverurl = linkurl.getUrl();
			// As in the other guarded branches, a missing img_profil drops this record silently
			// because the add comes after it.
			if(!attributes.getValue("img_profil").isEmpty()){
				friendgroupinfo.img_profil = serverurl+attributes.getValue("img_profil");
			}else{
				friendgroupinfo.img_profil = "";
			}
			
			mFriendGroupInfo.add(friendgroupinfo);

			}catch( Exception e )
			{
			

			}
		} else if (localName=="friendgroupfoundyou") {
			


			// Same shape as friendgroup plus lat, lng and tipe, with the profile image prefixed
			// under the same path.
			FriendGroupFoundYouInfo friendgroupfoundyouinfo = new FriendGroupFoundYouInfo();

			
			try {
			friendgroupfoundyouinfo.userName = attributes.getValue("username");
			friendgroupfoundyouinfo.userKey = attributes.getValue("userKey");
			friendgroupfoundyouinfo.firstname = attributes.getValue("first");
			friendgroupfoundyouinfo.namagroup = attributes.getValue("namagroup");
			friendgroupfoundyouinfo.pin = attributes.getValue("pin");
			friendgroupfoundyouinfo.lat = attributes.getValue("lat");
			friendgroupfoundyouinfo.lng = attributes.getValue("lng");
			friendgroupfoundyouinfo.tipe = attributes.getValue("tipe");

			Koneksi linkurl = new Koneksi("/pp/");
			String serverurl = linkurl.getUrl();
			if(!attributes.getValue("img_profil").isEmpty()){
				friendgroupfoundyouinfo.img_profil = serverurl+attributes.getValue("img_profil");
			}else{
				friendgroupfoundyouinfo.img_profil = "";
			}
			
			mFriendGroupFoundYouInfo.add(friendgroupfoundyouinfo);

			}catch( Exception e )
			{
			

			}
		} else if (localName=="friendgroupgoingfoundyou") {
			


			// The variable name matches the previous branch, but the record is a
			// FriendGroupGoingFoundYouInfo that also reads idgroup and owner and goes to the going
			// list.
			FriendGroupGoingFoundYouInfo friendgroupfoundyouinfo = new FriendGroupGoingFoundYouInfo();

			
			try {
			friendgroupfoundyouinfo.userName = attributes.getValue("username");
			friendgroupfoundyouinfo.userKey = attributes.getValue("userKey");
			friendgroupfoundyouinfo.firstname = attributes.getValue("first");
			friendgroupfoundyouinfo.namagroup = attributes.getValue("namagroup");
			friendgroupfoundyouinfo.pin = attributes.getValue("pin");
			friendgroupfoundyouinfo.lat = attributes.getValue("lat");
			friendgroupfoundyouinfo.lng = attributes.getValue("lng");
			friendgroupfoundyouinfo.tipe = attributes.getValue("tipe");
			friendgroupfoundyouinfo.idgroup = attributes.getValue("idgroup");
			friendgroupfoundyouinfo.owner = attributes.getValue("owner");

			Koneksi linkurl = new Koneksi("/pp/");
			String serverurl = linkurl.getUrl();
			if(!attributes.getValue("img_profil").isEmpty()){
				friendgroupfoundyouinfo.img_profil = serverurl+attributes.getValue("img_profil");
			}else{
				friendgroupfoundyouinfo.img_profil = "";
			}
			
			mFriendGroupGoingFoundYouInfo.add(friendgroupfoundyouinfo);

			}catch( Exception e )
			{
			

			}
		} else if (localName=="auctiondetil") {

			// Every auction detail attribute, including harga and the image names, is stored as a
			// raw string with no conversion or prefix.
			AuctionDetilInfo auctiondetilinfo1 = new AuctionDetilInfo();
			try {
				auctiondetilinfo1.iddetil = attributes.getValue("iddetil");	
				auctiondetilinfo1.idauction = attributes.getValue("idauction");	
				auctiondetilinfo1.harga = attributes.getValue("harga");
				auctiondetilinfo1.status = attributes.getValue("status");
				auctiondetilinfo1.userpost = attributes.getValue("userpost");
				auctiondetilinfo1.waktu = attributes.getValue("waktu");
				auctiondetilinfo1.username = attributes.getValue("username");
				auctiondetilinfo1.first = attributes.getValue("first");
				auctiondetilinfo1.last = attributes.getValue("last");
				auctiondetilinfo1.pin = attributes.getValue("pin");
				auctiondetilinfo1.img_profil = attributes.getValue("img_profil");
				auctiondetilinfo1.img_latar = attributes.getValue("img_latar");
				auctiondetilinfo1.idvalid = attributes.getValue("idvalid");
				auctiondetilinfo1.approve = attributes.getValue("approve");
				auctiondetilinfo1.country = attributes.getValue("country");
				mAuctionDetilInfo.add(auctiondetilinfo1);
			}catch( Exception e )
			{}
			
		} else if (localName=="messagegroupgoing") {

			// Reads the same attributes as messagegroup into a separate record type and list,
			// passed to updateData as its last array.
			MessageGroupGoingInfo messagegroupgoinginfo1 = new MessageGroupGoingInfo();
			try {
				messagegroupgoinginfo1.userid = attributes.getValue("from");	
				messagegroupgoinginfo1.groupid = attributes.getValue("groupid");	
				messagegroupgoinginfo1.messagetext = attributes.getValue("messagetext");
				messagegroupgoinginfo1.first = attributes.getValue("first");
				messagegroupgoinginfo1.time = attributes.getValue("sentdt");
				messagegroupgoinginfo1.tipe = attributes.getValue("tipe");
				messagegroupgoinginfo1.idpesanlokal = attributes.getValue("idpesanlokal");
				messagegroupgoinginfo1.idserver = attributes.getValue("idserver");
				messagegroupgoinginfo1.profil = attributes.getValue("profil");
				mMessageGroupGoingInfo.add(messagegroupgoinginfo1);
			}catch( Exception e )
			{}
			
		}
		
		// DefaultHandler's startElement does nothing, and any exception from it is swallowed here.
		try
		{
			super.startElement(uri, localName, name, attributes);
		}
		catch( Exception e )
		{
		}
	}

	

	/**
	 * Runs before any element of a new document and empties all twenty-five lists and the user
	 * key, so records from an earlier parse with this handler do not reach the next updateData
	 * call. A list added to the fields must also be cleared here.
	 */
	@Override
	public void startDocument() throws SAXException {

		// Reset so a document with no user element does not report the previous document's key.
		userKey = new String();
		mFriends.clear();
		mOnlineFriends.clear();
		mUnapprovedFriends.clear();
		mBlockedFriends.clear();
		mUnreadMessages.clear();
		mAllMessages.clear();
		myinfo.clear();
		mUpdateInfo.clear();
		mNewPinInfo.clear();
		mGroupInfo.clear();
		mMessageGroupInfo.clear();
		mRaldarelInfo.clear();
		mRaldarelDetilInfo.clear();
		mRadioInfo.clear();
		mRadioUpdateInfo.clear();
		mRadioUpdateDetilInfo.clear();
		mFriendGroupInfo.clear();
		mChanelInfo.clear();
		mAuctionDetilInfo.clear();
		mMasterFoundYouInfo.clear();
		mMasterFoundYouGoingInfo.clear();
		mIFoundYouInfo.clear();
		mFriendGroupFoundYouInfo.clear();
		mFriendGroupGoingFoundYouInfo.clear();
		mMessageGroupGoingInfo.clear();
		// DefaultHandler's startDocument does nothing; the clearing above is what prepares the
		// handler.
		super.startDocument();
	}

}
