package com.talnetro.readerview.reader;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts mid ad pages (type 1) into the page lists: after every offset text pages of a chapter one
 * ad page, the chapter's pages then numbered again with them; and brings a neighbouring chapter's
 * pages, with their ads, into a list at its start or end once that chapter is laid out.
 */
public final class PageAdsLoader {
    private PageAdsLoader() {
    }

    /**
     * Fills adPages with the pages and their ad pages; returns the new index of the chapter's page
     * at pageIndex, or -1 when no ads go in (an offset of 0 or less).
     */
    public static int insertAds(int section, int pageIndex, List<PageInfo> pages, List<PageInfo> adPages, int offset, PageSource source) {
        if (offset <= 0 || pages == null) {
            return -1;
        }
        int result = -1;
        int counter = 0;
        int number = 0;
        int currentSection = Integer.MIN_VALUE;
        for (int i = 0; i < pages.size(); i++) {
            final PageInfo page = pages.get(i);
            if (page.getSectionIndex() != currentSection) {
                currentSection = page.getSectionIndex();
                counter = 0;
                number = 0;
            }
            if (page.getPageType() == 1) {
                continue;
            }
            final PageInfo copy = copy(page, page.getPageType(), number++);
            if (page.getSectionIndex() == section && page.getPageIndex() == pageIndex) {
                result = copy.getPageIndex();
            }
            adPages.add(copy);
            final boolean lastOfSection = i + 1 >= pages.size() || pages.get(i + 1).getSectionIndex() != currentSection;
            if (page.getPageType() == 0 && ++counter % offset == 0 && !lastOfSection) {
                adPages.add(copy(page, 1, number++));
            }
        }
        return result;
    }

    public static void loadPreviousAds(int section, PageList list, PageLoader loader, int offset, PageSource source) {
        final List<PageInfo> shown = list.getPages();
        if (!loader.isSectionLoaded(section - 1) || contains(shown, section - 1)) {
            return;
        }
        final List<PageInfo> pages = withAds(loader.getPages(null, section - 1), offset, source);
        pages.addAll(shown);
        list.setPages(pages);
    }

    public static void loadNextAds(int section, PageList list, PageLoader loader, int offset, PageSource source) {
        final List<PageInfo> shown = list.getPages();
        if (!loader.isSectionLoaded(section + 1) || contains(shown, section + 1)) {
            return;
        }
        final List<PageInfo> pages = new ArrayList<>(shown);
        pages.addAll(withAds(loader.getPages(null, section + 1), offset, source));
        list.setPages(pages);
    }

    private static List<PageInfo> withAds(List<PageInfo> pages, int offset, PageSource source) {
        final List<PageInfo> adPages = new ArrayList<>();
        insertAds(-1, -1, pages, adPages, offset, source);
        return adPages.isEmpty() ? new ArrayList<>(pages) : adPages;
    }

    private static boolean contains(List<PageInfo> pages, int section) {
        for (PageInfo page : pages) {
            if (page.getSectionIndex() == section) {
                return true;
            }
        }
        return false;
    }

    private static PageInfo copy(PageInfo page, int type, int index) {
        final PageInfo copy = new PageInfo(type == 1 ? new ArrayList<>() : page.getLines(), type == 1 ? new ArrayList<>() : page.getJustifyFlags(),
                type != 1 && page.hasTitle(), page.getChapter(), page.getSectionIndex(), type, page.getTextOffset());
        copy.setPageIndex(index);
        copy.setTotalPages(page.getTotalPages());
        copy.setProgress(page.getProgress());
        copy.setDocumentPageIndex(page.getDocumentPageIndex());
        return copy;
    }
}
