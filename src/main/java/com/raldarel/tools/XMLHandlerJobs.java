/*
 * Collects job records from one SAX parse and delivers them as a single array. startDocument
 * empties the list. Then every opening tag whose local name is jobs becomes a JobsInfo, filled
 * from its attributes and appended in document order, while other tags are only forwarded to
 * DefaultHandler. When the parser reaches endDocument, the list is copied into an array and passed
 * once to updateNewsJobs on the IUpdateData supplied at construction.
 */
package com.raldarel.tools;

import com.raldarel.interfaces.IUpdateData;
import com.raldarel.types.JobsInfo;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerJobs extends DefaultHandler {
   private String userKey = new String();
   private IUpdateData updater;
   private Vector<JobsInfo> mJobsInfo;
   private StringBuffer tempSB;

   public XMLHandlerJobs(IUpdateData in) {
      this.tempSB = new StringBuffer();
      this.mJobsInfo = new Vector<JobsInfo>();
      this.updater = in;
   }

   /**
    * An empty result is delivered as a zero-length array, not null, so the receiver always gets
    * one call per finished document.
    */
   public void endDocument() throws SAXException {
      JobsInfo[] inf = new JobsInfo[this.mJobsInfo.size()];
      int count = this.mJobsInfo.size();

      for (int i = 0; i < count; i++) {
         inf[i] = this.mJobsInfo.get(i);
      }

      this.updater.updateNewsJobs(inf);
      super.endDocument();
   }

   public void startElement(String uri, String localName, String qname, Attributes attrs) throws SAXException {
      if ("jobs".equals(localName)) {
         JobsInfo chat = new JobsInfo();

         try {
            // The 21 attribute names read here are exactly the JobsInfo key constants. idjobs
            // fills id, desc fills description and userpost fills userid. Every other field shares
            // its attribute's name, and any attribute absent from the tag stays null.
            chat.id = attrs.getValue("idjobs");
            chat.title = attrs.getValue("title");
            chat.description = attrs.getValue("desc");
            chat.negara = attrs.getValue("negara");
            chat.salary = attrs.getValue("salary");
            chat.idvalid = attrs.getValue("idvalid");
            chat.corpname = attrs.getValue("corpname");
            chat.corpdesc = attrs.getValue("corpdesc");
            chat.available = attrs.getValue("available");
            chat.userid = attrs.getValue("userpost");
            chat.waktu = attrs.getValue("waktu");
            chat.username = attrs.getValue("username");
            chat.first = attrs.getValue("first");
            chat.last = attrs.getValue("last");
            chat.pin = attrs.getValue("pin");
            chat.img_profil = attrs.getValue("img_profil");
            chat.img_latar = attrs.getValue("img_latar");
            chat.country = attrs.getValue("country");
            chat.img = attrs.getValue("img");
            chat.tg1 = attrs.getValue("tg1");
            chat.tg2 = attrs.getValue("tg2");
            this.mJobsInfo.add(chat);
         } catch (Exception e) {
         }
      }

      try {
         super.startElement(uri, localName, qname, attrs);
      } catch (Exception e) {
      }

   }

   public void startDocument() throws SAXException {
      // Clearing at the start keeps records from an earlier parse out of the next array when one
      // handler is reused.
      this.mJobsInfo.clear();
      super.startDocument();
   }
}
