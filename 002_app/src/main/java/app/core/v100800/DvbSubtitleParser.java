/*
 * Parses DVB subtitle segments into page, region, CLUT, object and display state kept on the
 * renderer's service, then draws each page region onto a shared bitmap and crops it into a
 * SubtitleCue. State carries over between decode calls unless reset is true, so CLUTs and objects
 * from earlier buffers stay usable by later pages. A page composition with a nonzero state clears
 * regions, CLUTs and objects, and a missing page yields an empty cue list.
 */
package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DvbSubtitleParser extends SubtitleDecoderBase {
    public final DvbRenderer renderer;

    /**
     * The first list element must be a byte array of at least four bytes; bytes 0-1 and 2-3 form
     * two big-endian 16-bit ids passed to DvbRenderer in that order, so 00 01 00 02 gives 1 and 2.
     */
    public DvbSubtitleParser(List list) {
        byte[] data = (byte[]) list.get(0);
        int length = data.length;
        this.renderer = new DvbRenderer(((data[0] & 255) << 8) | (data[1] & 255), ((data[3] & 255) | ((data[2] & 255) << 8)));
    }

    @Override
    public final Subtitle decode(byte[] data, int size, boolean reset) {
        DvbService service;
        DvbPage currentPage;
        DvbRegion previousRegion;
        DvbRenderer renderer = this.renderer;
        // A reset drops every cached structure, so nothing from earlier buffers is drawn.
        if (reset) {
            DvbService resetService = renderer.service;
            resetService.regions.clear();
            resetService.cluts.clear();
            resetService.objects.clear();
            resetService.ancillaryCluts.clear();
            resetService.ancillaryObjects.clear();
            resetService.display = null;
            resetService.page = null;
        }
        renderer.getClass();
        BitReader reader = new BitReader(data, size);
        while (true) {
            service = renderer.service;
            // Each segment needs a 48-bit header: a 0x0F sync byte, an 8-bit type, a 16-bit page
            // id and a 16-bit length; fewer bits or a different sync byte ends parsing.
            if (reader.bitsLeft() < 48 || reader.readBits(8) != 15) {
                break;
            }
            int segmentType = reader.readBits(8);
            int pageId = reader.readBits(16);
            int dataLength = reader.readBits(16);
            Assertions.checkState(reader.bitOffset == 0);
            // segmentEnd is taken right after the header, so the jump at the end of the loop lands
            // on the next segment however many bytes the case read.
            int segmentEnd = reader.byteOffset + dataLength;
            // A length past the buffer end consumes all remaining bits, so the next header check
            // fails and the loop stops.
            if (dataLength * 8 > reader.bitsLeft()) {
                Log.w("DvbParser", "Data field length exceeds limit");
                reader.skipBits(reader.bitsLeft());
            } else {
                // Types other than 16 to 20 read nothing here and are passed over by the
                // segmentEnd jump.
                switch (segmentType) {
                    case 16:
                        if (pageId == service.pageId) {
                            DvbPage oldPage = service.page;
                            int timeout = reader.readBits(8);
                            int version = reader.readBits(4);
                            int state = reader.readBits(2);
                            reader.skipBits(2);
                            // Two bytes go to the page header and each region entry is 6 bytes
                            // (id, reserved, x, y); a length of 14 gives two regions.
                            int remaining = dataLength - 2;
                            SparseArray pageRegions = new SparseArray();
                            while (remaining > 0) {
                                int regionId = reader.readBits(8);
                                reader.skipBits(8);
                                remaining -= 6;
                                pageRegions.put(regionId, new DvbPageRegion(reader.readBits(16), reader.readBits(16)));
                            }
                            DvbPage newPage = new DvbPage(timeout, version, state, pageRegions);
                            // A nonzero state installs the new page and clears regions, CLUTs and
                            // objects; state 0 installs it only when an old page exists with a
                            // different version, so state 0 with no page leaves the page null.
                            if (state != 0) {
                                service.page = newPage;
                                service.regions.clear();
                                service.cluts.clear();
                                service.objects.clear();
                            } else if (oldPage != null && oldPage.version != version) {
                                service.page = newPage;
                            }
                        }
                        break;
                    case 17:
                        currentPage = service.page;
                        // Region segments are ignored until a page exists for this page id.
                        if (pageId == service.pageId && currentPage != null) {
                            int regionId = reader.readBits(8);
                            reader.skipBits(4);
                            boolean fill = reader.readBit();
                            reader.skipBits(3);
                            int width = reader.readBits(16);
                            int height = reader.readBits(16);
                            reader.readBits(3);
                            int depth = reader.readBits(3);
                            reader.skipBits(2);
                            int clutId = reader.readBits(8);
                            int pixelCode8 = reader.readBits(8);
                            int pixelCode4 = reader.readBits(4);
                            int pixelCode2 = reader.readBits(2);
                            reader.skipBits(2);
                            // The region header takes 10 bytes; each object entry takes 6, plus 2
                            // more for types 1 and 2, whose two extra bytes are read and dropped;
                            // a length of 22 gives two plain objects.
                            int remaining = dataLength - 10;
                            SparseArray regionObjects = new SparseArray();
                            while (remaining > 0) {
                                int objectId = reader.readBits(16);
                                int objectType = reader.readBits(2);
                                reader.readBits(2);
                                int x = reader.readBits(12);
                                reader.skipBits(4);
                                int y = reader.readBits(12);
                                remaining -= 6;
                                if (objectType == 1 || objectType == 2) {
                                    reader.readBits(8);
                                    reader.readBits(8);
                                    remaining -= 2;
                                }
                                regionObjects.put(objectId, new DvbRegionObject(x, y));
                            }
                            DvbRegion region = new DvbRegion(regionId, fill, width, height, depth, clutId, pixelCode8, pixelCode4, pixelCode2, regionObjects);
                            SparseArray regions = service.regions;
                            // When the current page state is 0, objects of the earlier region with
                            // the same id are copied in after the new ones, so for a shared object
                            // id the earlier placement wins.
                            if (currentPage.state == 0 && (previousRegion = (DvbRegion) regions.get(regionId)) != null) {
                                for (int i = 0; i < previousRegion.objects.size(); i++) {
                                    region.objects.put(previousRegion.objects.keyAt(i), previousRegion.objects.valueAt(i));
                                }
                            }
                            regions.put(region.id, region);
                        }
                        break;
                    case 18:
                        if (pageId == service.pageId) {
                            // CLUT and object segments go into the main maps for the page id and
                            // into the ancillary maps for the ancillary id; other ids are skipped.
                            DvbClut clut = DvbRenderer.parseClut(reader, dataLength);
                            service.cluts.put(clut.id, clut);
                            break;
                        } else if (pageId == service.ancillaryId) {
                            DvbClut ancillaryClut = DvbRenderer.parseClut(reader, dataLength);
                            service.ancillaryCluts.put(ancillaryClut.id, ancillaryClut);
                            break;
                        } else {
                            break;
                        }
                    case 19:
                        if (pageId == service.pageId) {
                            DvbObject dvbObject = DvbRenderer.parseObject(reader);
                            service.objects.put(dvbObject.id, dvbObject);
                            break;
                        } else if (pageId == service.ancillaryId) {
                            DvbObject ancillaryObject = DvbRenderer.parseObject(reader);
                            service.ancillaryObjects.put(ancillaryObject.id, ancillaryObject);
                            break;
                        } else {
                            break;
                        }
                    case 20:
                        if (pageId == service.pageId) {
                            reader.skipBits(4);
                            boolean windowed = reader.readBit();
                            reader.skipBits(3);
                            int displayWidth = reader.readBits(16);
                            int displayHeight = reader.readBits(16);
                            int minX;
                            int maxX;
                            int minY;
                            int maxY;
                            // Without the window flag, the window spans 0 to the display width and
                            // 0 to the display height; with it, the four bounds are read in minX,
                            // maxX, minY, maxY order.
                            if (windowed) {
                                minX = reader.readBits(16);
                                maxX = reader.readBits(16);
                                minY = reader.readBits(16);
                                maxY = reader.readBits(16);
                            } else {
                                maxX = displayWidth;
                                maxY = displayHeight;
                                minX = 0;
                                minY = 0;
                            }
                            service.display = new DvbDisplay(displayWidth, displayHeight, minX, maxX, minY, maxY);
                        }
                        break;
                }
                // The reader must be byte aligned before the byte offset is moved to segmentEnd.
                Assertions.checkState(reader.bitOffset == 0);
                int skip = segmentEnd - reader.byteOffset;
                Assertions.checkState(reader.bitOffset == 0);
                reader.byteOffset += skip;
                reader.byteAlign();
            }
        }
        if (service.page == null) {
            return new CrashReportProvider(Collections.emptyList(), 0);
        }
        DvbDisplay display = service.display;
        if (display == null) {
            display = renderer.defaultDisplay;
        }
        Bitmap bitmap = renderer.bitmap;
        Canvas canvas = renderer.canvas;
        // The bitmap is one pixel larger than the display in each direction and is rebuilt only
        // when that size changes; a width of 719 gives 720 pixels.
        if (bitmap == null || display.width + 1 != bitmap.getWidth() || display.height + 1 != renderer.bitmap.getHeight()) {
            canvas.setBitmap(renderer.bitmap = Bitmap.createBitmap(display.width + 1, display.height + 1, Bitmap.Config.ARGB_8888));
        }
        ArrayList arrayList = new ArrayList();
        SparseArray pageRegions = (SparseArray) service.page.regions;
        // Page regions are visited in SparseArray key order, and ids with no parsed region are
        // skipped.
        for (int i = 0; i < pageRegions.size(); i++) {
            DvbPageRegion pageRegion = (DvbPageRegion) pageRegions.valueAt(i);
            int keyAt = pageRegions.keyAt(i);
            DvbRegion region = (DvbRegion) service.regions.get(keyAt);
            if (region == null) {
                continue;
            }
            // Region positions are offset by the display window origin.
            int left = pageRegion.x + display.minX;
            int top = pageRegion.y + display.minY;
            // REPLACE clipping keeps drawing inside this region, cut off at the window's maxX and
            // maxY.
            canvas.clipRect(left, top, Math.min(region.width + left, display.maxX), Math.min(region.height + top, display.maxY), Region.Op.REPLACE);
            SparseArray cluts = service.cluts;
            int clutId = region.clutId;
            // The CLUT is looked up in the main map, then the ancillary map, then the renderer
            // default.
            DvbClut clut = (DvbClut) cluts.get(clutId);
            if (clut == null) {
                clut = (DvbClut) service.ancillaryCluts.get(clutId);
                if (clut == null) {
                    clut = renderer.defaultClut;
                }
            }
            int j = 0;
            while (j < region.objects.size()) {
                int objectId = region.objects.keyAt(j);
                DvbRegionObject regionObject = (DvbRegionObject) region.objects.valueAt(j);
                // Objects are looked up in the main map, then the ancillary map; an object found
                // in neither is not drawn.
                DvbObject dvbObject = (DvbObject) service.objects.get(objectId);
                if (dvbObject == null) {
                    dvbObject = (DvbObject) service.ancillaryObjects.get(objectId);
                }
                if (dvbObject != null) {
                    // Non-modifying objects pass a null paint instead of pixelPaint.
                    Paint paint = dvbObject.nonModifying ? null : renderer.pixelPaint;
                    int depth = region.depth;
                    int x = regionObject.x + left;
                    int y = regionObject.y + top;
                    // Depth 3 selects colors8, depth 2 selects colors4, and any other depth
                    // selects colors2.
                    int[] colors = depth == 3 ? clut.colors8 : depth == 2 ? clut.colors4 : clut.colors2;
                    DvbRenderer.paintPixelBlock(dvbObject.topField, colors, depth, x, y, paint, canvas);
                    // The bottom field is painted starting one row below the top field.
                    DvbRenderer.paintPixelBlock(dvbObject.bottomField, colors, depth, x, y + 1, paint, canvas);
                }
                j++;
            }
            if (region.fill) {
                int depth = region.depth;
                // The fill color comes from the same depth rule, indexed by the region's matching
                // pixel code.
                int color = depth == 3 ? clut.colors8[region.pixelCode8] : depth == 2 ? clut.colors4[region.pixelCode4] : clut.colors2[region.pixelCode2];
                Paint fillPaint = renderer.fillPaint;
                fillPaint.setColor(color);
                canvas.drawRect(left, top, region.width + left, region.height + top, fillPaint);
            }
            Bitmap target = renderer.bitmap;
            // The crop is clamped to the bitmap edge; with a 720-wide bitmap, left 700 and region
            // width 100 give a width of 20.
            int cueWidth = Math.min(region.width, target.getWidth() - left);
            int cueHeight = Math.min(region.height, target.getHeight() - top);
            Bitmap cueBitmap = null;
            // A negative offset or an empty size gives a cue with a null bitmap instead of a
            // failed createBitmap call.
            if (left >= 0 && top >= 0 && cueWidth > 0 && cueHeight > 0) {
                cueBitmap = Bitmap.createBitmap(target, left, top, cueWidth, cueHeight);
            }
            // Position is a fraction of the display size; top 288 on a height of 576 gives 0.5.
            arrayList.add(new SubtitleCue(cueBitmap, ((float) top) / display.height, ((float) left) / display.width));
            // Clearing within the current clip empties this region's area before the next region
            // is drawn.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        return new CrashReportProvider(arrayList, 0);
    }
}
