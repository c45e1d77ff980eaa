/*
 * Collects hot-news records from one SAX parse and delivers them as a single array. The parser
 * calls startDocument, which empties the list. It then calls startElement for every opening tag,
 * and each tag whose local name is hotnews becomes a HotNewsInfo, appended in document order. At
 * endDocument the list is copied into an array and passed to the IUpdateData given to the
 * constructor, so the callback runs once per completed parse.
 */
package com.raldarel.tools;

import com.raldarel.interfaces.IUpdateData;
import com.raldarel.types.HotNewsInfo;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerHotnews extends DefaultHandler {
   public XMLHandlerHotnews(IUpdateData in) {
      this.mHotNewsInfo = new Vector<HotNewsInfo>();
      this.updater = in;
   }

   /**
    * A document with no hotnews elements still triggers the callback, with a zero-length array
    * rather than null; three hotnews tags give an array of length 3 in the order they appeared.
    */
   public void endDocument() throws SAXException {
      HotNewsInfo[] inf = new HotNewsInfo[this.mHotNewsInfo.size()];
      int count = this.mHotNewsInfo.size();

      for (int i = 0; i < count; i++) {
         inf[i] = this.mHotNewsInfo.get(i);
      }

      this.updater.updateHotNews(inf);
      super.endDocument();
   }

   public void startElement(String uri, String localName, String qname, Attributes attrs) throws SAXException {
      if ("hotnews".equals(localName)) {
         HotNewsInfo chat = new HotNewsInfo();

         try {
            // Two attribute names differ from their fields: idpb fills id and userpost fills
            // userid. An attribute missing from the tag leaves its field null, since
            // Attributes.getValue returns null for an unknown name.
            chat.id = attrs.getValue("idpb");
            chat.judul = attrs.getValue("judul");
            chat.coment = attrs.getValue("coment");
            chat.img = attrs.getValue("img");
            chat.kategori = attrs.getValue("kategori");
            chat.userid = attrs.getValue("userpost");
            chat.waktu = attrs.getValue("waktu");
            chat.username = attrs.getValue("username");
            chat.first = attrs.getValue("first");
            chat.last = attrs.getValue("last");
            chat.pin = attrs.getValue("pin");
            chat.img_profil = attrs.getValue("img_profil");
            chat.img_latar = attrs.getValue("img_latar");
            chat.country = attrs.getValue("country");
            this.mHotNewsInfo.add(chat);
         } catch (Exception e) {
         }
      }

      try {
         super.startElement(uri, localName, qname, attrs);
      } catch (Exception e) {
      }

   }

   public void startDocument() throws SAXException {
      this.mHotNewsInfo.clear();
      super.startDocument();
   }

   private String userKey = new String();
   private IUpdateData updater;
   private Vector<HotNewsInfo> mHotNewsInfo;
}
