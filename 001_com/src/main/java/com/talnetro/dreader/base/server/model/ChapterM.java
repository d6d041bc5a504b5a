/*
 * Holds a book's catalog response: the book metadata in BookInfo and a list of Volume objects,
 * each with its own chapters. spliceChapters walks the volumes in order and appends every non-null
 * chapter to the flat chapterList, stamping each chapter with its volume name. For that reason
 * volumes must be filled before spliceChapters is called. The nested classes are plain BaseModel
 * holders; BookInfo adds helpers that split the jump chapter ids and join the author names.
 */
package com.talnetro.dreader.base.server.model;

import android.text.TextUtils;

import com.unicorn.common.log.Logger;
import com.unicorn.common.util.safe.CollectionUtils;

import java.util.ArrayList;

public class ChapterM extends BaseModel {
    private static final long serialVersionUID = 8854283237467538857L;

    public BookInfo bookInfo;
    public ArrayList<Volume> volumes;
    /**
     * Final and never cleared, so a second spliceChapters call appends every chapter again and
     * creates duplicates.
     */
    public final ArrayList<Chapter> chapterList = new ArrayList<>();

    /**
     * 将卷中的章节汇总起来，更新当前实例{@link #chapterList}，这样使用更方便
     * 调用本方法之前需要保证已有 {@link #volumes} 的数据
     */
    public void spliceChapters(){
        // A null volumes list leaves chapterList unchanged instead of failing.
        if (volumes != null) {
            for (Volume volume : volumes) {
            	// Null volumes, and volumes whose chapters CollectionUtils.isEmpty reports empty,
            	// add nothing.
            	if (volume == null || CollectionUtils.isEmpty(volume.chapters)){
            		continue;
            	}
            	for (Chapter chapter : volume.chapters) {
            		if (chapter == null){
            			continue;
            		}
            		// Writes into the shared Chapter object, so the volume name is visible through
            		// both volumes and chapterList.
            		chapter.volumeName = volume.name;
            		// The result follows volume order, then chapter order within each volume; for
            		// example, volumes [[c1,c2],[c3]] give [c1,c2,c3].
            		chapterList.add(chapter);
            	}
            }
        }
    }

    /**
     * 书籍信息
     */
    public static class BookInfo extends BaseModel{

        private static final long serialVersionUID = -3113143956644758555L;

        /**
         * Used only as the logger tag in spliceAuthor.
         */
        private static final Class<?> TAG = BookInfo.class;

        public String author;
        
        public ArrayList<Author> authors;
        public ArrayList<Category> categories;
        public int supportListen;
        
        public String chapterCount;
        public String cover;
        public boolean finish;
        public String id;
        public String intro;
        public String jumpChapterIds;
        public String name;
        public String readerNum;
        public String score;
        public String sourceId;
        public String words;

        public int bookType;
        public int siteType;
        public String refBookId;

        public ArrayList<Tag> tags;
        // 版权
        public String copyright;

        public String pay;
        //该书是否支持广告
        public int supportAd;
        
        public int charge;

        public int contractType;

        /**
         * Splits jumpChapterIds on commas and drops empty pieces, so ",12,,34," gives ["12",
         * "34"]. A null or empty string gives an empty list, and each call returns a new list.
         */
        public ArrayList<String> getJumpChapterIdList() {
        	if (TextUtils.isEmpty(jumpChapterIds)){
        		return new ArrayList<>();
        	}
        	
        	String[] array = jumpChapterIds.split(",");
        	ArrayList<String> list = new ArrayList<String>();
        	for (String string : array) {
        		if (!TextUtils.isEmpty(string)){
        			list.add(string);
        		}
			}
        	return list;
        }

        public String spliceAuthor(){

            // When CollectionUtils.isEmpty reports authors empty, returns "" after an empty log
            // print. The plain author field is never read here.
            if (CollectionUtils.isEmpty(authors)) {
                Logger.tag(TAG).print("");
                return "";
            }

            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < authors.size(); i++) {
                // Null entries and blank names are skipped, so they leave no empty slot between
                // commas.
                if(authors.get(i) == null || TextUtils.isEmpty(authors.get(i).name)){
                    continue;
                }
                sb.append(authors.get(i).name);
                sb.append(",");
            }
            
            String result = sb.toString();

            // Reached when every author was skipped and nothing was appended.
            if (TextUtils.isEmpty(result)) {
                Logger.tag(TAG).print("");
                return "";
            }

            // Drops the trailing comma; for example, names A, null, B build "A,B," and return
            // "A,B".
            return result.substring(0, result.length() - 1);
        }
    }
    
    /**
     * 书籍作者
     */
    public static class Author extends BaseModel {

        private static final long serialVersionUID = 1471078028754490792L;

        public String id;
        public String name;
    }
    
    /**
     * 书籍标签
     */
    public static class Tag extends BaseModel {

        private static final long serialVersionUID = -6410935090240007223L;

        public String id;
        public String name;

        public boolean inScreen;
    }
    
    /**
     * 书籍分类
     */
    public static class Category extends BaseModel {

        private static final long serialVersionUID = -3901001488291381263L;

        public String id;
        public String name;
    }

    /**
     * 卷
     */
    public static class Volume extends BaseModel {
        private static final long serialVersionUID = -4523562715270282089L;

        public String name;
        public ArrayList<Chapter> chapters;

    }
    /**
     * 章节对象
     */
    public static class Chapter extends BaseModel {
        private static final long serialVersionUID = -4459060760322681407L;

        public static final int TYPE_FREE = 0; // 免费
        public static final int TYPE_PAY = 1; // 付费
        public static final int TYPE_VIP_FREE = 2; // VIP免费

        /**
         * 是否下载过
         */
        public boolean isCache = false;
        /**
         * 是否选中
         */
        public boolean isSelect = false;
        public String coverUrl;
        /**
         * 章节id
         */
        public String id;
        /**
         * 章节名称
         */
        public String name;

        public String url;
        public String words;
        /**
         * 是否付费
         */
        public int pay;
        
        public int lock;
        
        /**
         * Not initialized by this class, so it stays null unless the loaded data supplies it.
         */
        public ExternalInfo externalInfo;
        
        /**
         * Null until spliceChapters copies the owning volume's name here.
         */
        public String volumeName;
        
        public long updateTime;
    }

    /**
     * 章节额外信息
     */
    public static class ExternalInfo extends BaseModel{
        private static final long serialVersionUID = -1139010678994442191L;

        public String chapterReadId;

        public String chapterId;

    }

}
