/*
 * Extends JTabbedPane so each closable tab shows a close button as its tab icon and is removed
 * when that button is clicked. addClosableTabWithIcon gives each closable tab a CloseTabIcon, and
 * paintIcon records where that icon was last drawn. The pane listens to its own mouse events, and
 * handleMouse compares the pointer with that recorded rectangle, shifted by the scroll viewport's
 * position, to update hover and pressed flags or to remove the selected tab. IntFilter close
 * listeners can veto each removal, and a nested UI delegate lays the title out beside the icon.
 */
package app.core;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.text.View;

public class ClosableTabPane extends JTabbedPane
	implements MouseListener, MouseMotionListener
{
	/**
	 * Basic look-and-feel delegate whose layoutLabel lets padding decide where the title sits
	 * relative to the tab icon.
	 */
	public class BasicClosableTabUI extends BasicTabbedPaneUI
	{

		/**
		 * Passed to layoutCompoundLabel as the horizontal text position, so it places the title
		 * relative to the close icon; the no-argument constructor sets it to 2.
		 */
		public int padding;



		/**
		 * Overrides the base layout: i is the tab placement, j the tab index, rectangle the tab's
		 * area, rectangle1 and rectangle2 the icon and text rectangles to fill in, and flag
		 * whether the tab is selected.
		 */
		public void layoutLabel(int i, FontMetrics fontmetrics, int j, String s, Icon icon, Rectangle rectangle,
								   Rectangle rectangle1, Rectangle rectangle2, boolean flag)
		{
			// Both output rectangles are zeroed before layoutCompoundLabel fills them, so values
			// left by an earlier call do not carry over.
			rectangle1.y = 0;
			rectangle1.x = 0;
			rectangle2.y = 0;
			rectangle2.x = 0;
			View view = getTextViewForTab(j);
			if (view != null)
			{
				// layoutCompoundLabel reads the "html" client property to size an HTML title with
				// its View; clearing it afterwards limits that to this tab's measurement.
				tabPane.putClientProperty("html", view);
			}
			// padding goes in the horizontal-text-position slot, and the gap between icon and
			// title is the UI's textIconGap plus two pixels.
			SwingUtilities.layoutCompoundLabel(tabPane, fontmetrics, s, icon, 0, 0, 0, padding, rectangle,
											   rectangle1, rectangle2, textIconGap + 2);
			tabPane.putClientProperty("html", null);
			// Icon and text are moved by the same shift the base UI gives for this placement and
			// selection state, so they stay aligned with each other.
			int shiftX = getTabLabelShiftX(i, j, flag);
			int shiftY = getTabLabelShiftY(i, j, flag);
			rectangle1.x = rectangle1.x + shiftX;
			rectangle1.y = rectangle1.y + shiftY;
			rectangle2.x = rectangle2.x + shiftX;
			rectangle2.y = rectangle2.y + shiftY;
		}

		public BasicClosableTabUI()
		{
			padding = 2;
		}

		public BasicClosableTabUI(int i)
		{
			padding = i;
		}
	}


	/**
	 * Metal counterpart of BasicClosableTabUI with the same layoutLabel logic; initialize chooses
	 * it when the current UI is a MetalTabbedPaneUI.
	 */
	public class MetalClosableTabUI extends MetalTabbedPaneUI
	{

		public int padding;



		public void layoutLabel(int i, FontMetrics fontmetrics, int j, String s, Icon icon, Rectangle rectangle,
								   Rectangle rectangle1, Rectangle rectangle2, boolean flag)
		{
			rectangle1.y = 0;
			rectangle1.x = 0;
			rectangle2.y = 0;
			rectangle2.x = 0;
			View view = getTextViewForTab(j);
			if (view != null)
			{
				tabPane.putClientProperty("html", view);
			}
			SwingUtilities.layoutCompoundLabel(tabPane, fontmetrics, s, icon, 0, 0, 0, padding, rectangle,
											   rectangle1, rectangle2, textIconGap + 2);
			tabPane.putClientProperty("html", null);
			int shiftX = getTabLabelShiftX(i, j, flag);
			int shiftY = getTabLabelShiftY(i, j, flag);
			rectangle1.x = rectangle1.x + shiftX;
			rectangle1.y = rectangle1.y + shiftY;
			rectangle2.x = rectangle2.x + shiftX;
			rectangle2.y = rectangle2.y + shiftY;
		}

		public MetalClosableTabUI()
		{
			padding = 2;
		}

		public MetalClosableTabUI(int i)
		{
			padding = i;
		}
	}


	/**
	 * Holds the IntFilter close listeners; it is null until initialize runs, which both
	 * constructors do.
	 */
	public EventListenerList listeners;
	/**
	 * Scroll-layout viewport found among the pane's children after a tab is added; while it is
	 * null, icon bounds are used unshifted.
	 */
	public JViewport viewport;
	/**
	 * Optional close-button images shared by every CloseTabIcon of this pane; when none matches
	 * the icon's state, a cross is drawn instead.
	 */
	public Icon normalIcon;
	public Icon hoverIcon;
	public Icon pressedIcon;



	public ClosableTabPane()
	{
		this(2);
	}

	/**
	 * i becomes the padding of the installed UI delegate, so it sets where titles sit relative to
	 * the close icon.
	 */
	public ClosableTabPane(int i)
	{
		listeners = null;
		viewport = null;
		normalIcon = null;
		hoverIcon = null;
		pressedIcon = null;
		initialize(i);
	}

	public void addClosableTab(String s, Component component)
	{
		addClosableTabWithIcon(s, component, null);
	}

	public void addClosableTabWithIcon(String s, Component component, Icon icon)
	{
		 CloseTabIcon ctabicon = null;
		boolean flag = true;
		// A component can opt out of the close button with the "isClosable" client property
		try
		{
			// A component that is not a JComponent, or a property that is not a Boolean, throws
			// here and is ignored, leaving the tab closable.
			Object obj = ((JComponent)component).getClientProperty("isClosable");
			if (obj != null)
			{
				flag = ((Boolean)obj).booleanValue();
			}
		}
		catch (Exception exception) { }
		// A non-closable tab gets no icon at all, so the extra icon passed in is not shown for it
		// either.
		if (!flag)
		{
			ctabicon = null;
		} else
		{
			ctabicon = new CloseTabIcon(icon);
		}
		super.addTab(s, ctabicon, component);
		// Searches for the child that Swing's basic UI names "TabbedPane.scrollableViewport" in
		// scroll-tab layout; the search stops once one is stored, and if several children match,
		// the last one wins.
		if (viewport == null)
		{
			Component acomponent[] = getComponents();
			int i = 0;
			do
			{
				if (i >= acomponent.length)
				{
					break;
				}
				component = acomponent[i];
				if ("TabbedPane.scrollableViewport".equals(component.getName()))
				{
					viewport = (JViewport)component;
				}
				i++;
			} while (true);
		}
	}

	public void addCloseListener(IntFilter intfilter)
	{
		listeners.add(IntFilter.class, intfilter);
	}

	/**
	 * Asks each registered IntFilter whether tab i may close; the first test that returns false
	 * vetoes it, and with no listeners the answer is true. The listener array alternates class
	 * objects and listeners, so the instanceof check skips the class entries.
	 */
	public boolean canCloseTab(int i)
	{
		boolean flag = false;
		Object aobj[] = listeners.getListenerList();
		int j = aobj.length;
		for (int k = 0; k < j; k++)
		{
			Object obj = aobj[k];
			if ((obj instanceof IntFilter) && !((IntFilter)obj).test(i))
			{
				return flag;
			}
		}

		return true;
	}

	public IntFilter[] getCloseListeners()
	{
		return listeners.getListeners(IntFilter.class);
	}

	/**
	 * Final because the constructor calls it; it creates the listener list, makes the pane its own
	 * mouse listener and swaps in the closable UI that matches the current look and feel.
	 */
	public final void initialize(int i)
	{
		listeners = new EventListenerList();
		addMouseListener(this);
		addMouseMotionListener(this);
		if (getUI() instanceof MetalTabbedPaneUI)
		{
			setUI(new MetalClosableTabUI(i));
		} else
		{
			setUI(new BasicClosableTabUI(i));
		}
	}

	public void mouseClicked(MouseEvent mouseevent)
	{
		handleMouse(mouseevent);
	}

	public void mouseDragged(MouseEvent mouseevent)
	{
		handleMouse(mouseevent);
	}

	public void mouseEntered(MouseEvent mouseevent)
	{
	}

	/**
	 * Leaving the pane clears hover on every tab, since handleMouse only updates the icon under
	 * the pointer. Tab icons are assumed to be CloseTabIcon or null, as addClosableTabWithIcon
	 * sets them.
	 */
	public void mouseExited(MouseEvent mouseevent)
	{
		for (int i = 0; i < getTabCount(); i++)
		{
			CloseTabIcon ctabicon = (CloseTabIcon)getIconAt(i);
			if (ctabicon != null)
			{
				ctabicon.setHovered(false);
			}
		}

		repaint();
	}

	public void mouseMoved(MouseEvent mouseevent)
	{
		handleMouse(mouseevent);
	}

	public void mousePressed(MouseEvent mouseevent)
	{
		handleMouse(mouseevent);
	}

	public void mouseReleased(MouseEvent mouseevent)
	{
	}

	/**
	 * Called for presses, clicks, moves and drags, and acts only when the pointer is over a tab
	 * whose icon is a CloseTabIcon, using the bounds recorded at that icon's last paint.
	 */
	public final void handleMouse(MouseEvent mouseevent)
	{
		int i = getUI().tabForCoordinate(this, mouseevent.getX(), mouseevent.getY());
		if (i >= 0)
		{
			CloseTabIcon ctabicon = (CloseTabIcon)getIconAt(i);
			if (ctabicon != null)
			{
				Rectangle rectangle = ctabicon.getBounds();
				Point point;
				if (viewport == null)
				{
					point = new Point();
				} else
				{
					point = viewport.getViewPosition();
				}
				// rectangle1 is the icon's bounds in pane coordinates for repainting; an icon
				// painted at x 120 with the view scrolled by 40 repaints at x 80.
				Rectangle rectangle1 = new Rectangle(rectangle.x - point.x, rectangle.y - point.y, rectangle.width, rectangle.height);
				if (mouseevent.getID() == 501)
				{
					ctabicon.setPressed(mouseevent.getModifiers() == 16);
					repaint(rectangle1);
					return;
				}
				if (mouseevent.getID() == 503 || mouseevent.getID() == 506 || mouseevent.getID() == 500)
				{
					// point becomes the pointer in the icon's painted coordinates: with the view
					// at 40 and the mouse at 85, point.x is 125, inside an icon spanning 120 to
					// 136.
					point.x = point.x + mouseevent.getX();
					point.y = point.y + mouseevent.getY();
					if (!rectangle.contains(point))
					{
						ctabicon.setHovered(false);
					} else
					if (mouseevent.getID() == 500)
					{
						// The tab removed is the selected index j, and only if every close
						// listener accepts it; a veto resets the icon's flags instead.
						int j = getSelectedIndex();
						if (canCloseTab(j))
						{
							// Before removal, a copy of the event with an ID one higher is
							// dispatched at the top-left corner of tab j-1.
							if (j > 0)
							{
								Rectangle rectangle2 = getUI().getTabBounds(this, j - 1);
								Object obj = new MouseEvent((Component)mouseevent.getSource(), mouseevent.getID() + 1, System.currentTimeMillis(), mouseevent.getModifiers(), rectangle2.x, rectangle2.y, mouseevent.getClickCount(), mouseevent.isPopupTrigger(), mouseevent.getButton());
								dispatchEvent(((java.awt.AWTEvent) (obj)));
							}
							remove(j);
						} else
						{
							ctabicon.setHovered(false);
							ctabicon.setPressed(false);
							repaint(rectangle1);
						}
					} else
					{
						ctabicon.setHovered(true);
						ctabicon.setPressed(mouseevent.getModifiers() == 16);
					}
					repaint(rectangle1);
					return;
				}
			}
		}
	}

	public void removeCloseListener(IntFilter intfilter)
	{
		listeners.remove(IntFilter.class, intfilter);
	}


	public void setIcons(Icon icon, Icon icon1, Icon icon2)
	{
		normalIcon = icon;
		hoverIcon = icon1;
		pressedIcon = icon2;
	}


	/**
	 * Draws one tab's close button, followed by an optional extra icon to its right. It remembers
	 * where it was last painted so handleMouse can hit-test it, and it reads the pane's
	 * normalIcon, hoverIcon and pressedIcon.
	 */
	public class CloseTabIcon implements Icon
	{

		/**
		 * Position of the last paint; both are 0 before the first paint and are not updated when
		 * paintIcon returns early for a non-closable tab.
		 */
		public int x;
		public int y;
		public boolean hovered = false;
		public boolean pressed = false;
		public Icon icon;
		/**
		 * Close-button area fixed at 16 by 16; the extra icon adds to the reported width but not
		 * to the height.
		 */
		public int width;
		public int height;



		public CloseTabIcon(Icon icon)
		{
			this.icon = icon;
			width = 16;
			height = 16;
		}

		public void setHovered(boolean flag)
		{
			hovered = flag;
		}

		public void setPressed(boolean flag)
		{
			pressed = flag;
		}

		public Rectangle getBounds()
		{
			return new Rectangle(x, y, width, height);
		}

		@Override
		public int getIconHeight()
		{
			return height;
		}

		@Override
		public int getIconWidth()
		{
			return width + (icon != null ? icon.getIconWidth() : 0);
		}

		@Override
		public void paintIcon(Component component, Graphics graphics, int i, int j)
		{
			try
			{
				JTabbedPane jtabbedpane = (JTabbedPane)component;
				// Finds the tab at the paint position and skips drawing if its component opts out
				// through "isClosable"; any exception during the lookup is ignored and the button
				// is drawn.
				Object obj = ((JComponent)jtabbedpane.getComponentAt(jtabbedpane.getUI().tabForCoordinate(jtabbedpane, i, j))).getClientProperty("isClosable");
				if (obj != null && !((Boolean)obj).booleanValue())
				{
					return;
				}
			}
			catch (Exception exception) { }
			x = i;
			y = j;
			int k = j + 1;
			// State picks the image: normalIcon when not hovered, hoverIcon when hovered and not
			// pressed, pressedIcon when pressed, each drawn one pixel below j.
			if (normalIcon != null && !hovered)
			{
				normalIcon.paintIcon(component, graphics, i, k);
			} else
			if (hoverIcon != null && hovered && !pressed)
			{
				hoverIcon.paintIcon(component, graphics, i, k);
			} else
			if (pressedIcon != null && pressed)
			{
				pressedIcon.paintIcon(component, graphics, i, k);
			} else
			{
				// No custom icons: draw a framed cross as the close button
				int top = j + 2;
				Color color = graphics.getColor();
				// A white fill marks the pressed-and-hovered state; the frame spans x from i to
				// i+13 and y from j+2 to j+15.
				if (pressed && hovered)
				{
					graphics.setColor(Color.WHITE);
					graphics.fillRect(i + 1, top, 12, 13);
				}
				graphics.setColor(Color.black);
				graphics.drawLine(i + 1, top, i + 12, top);
				graphics.drawLine(i + 1, j + 15, i + 12, j + 15);
				graphics.drawLine(i, j + 3, i, j + 14);
				graphics.drawLine(i + 13, j + 3, i + 13, j + 14);
				graphics.drawLine(i + 3, j + 5, i + 10, j + 12);
				// On hover the remaining strokes of the cross turn gray, while the first diagonal
				// stays black.
				if (hovered)
				{
					graphics.setColor(Color.GRAY);
				}
				graphics.drawLine(i + 3, j + 6, i + 9, j + 12);
				graphics.drawLine(i + 4, j + 5, i + 10, j + 11);
				graphics.drawLine(i + 10, j + 5, i + 3, j + 12);
				graphics.drawLine(i + 10, j + 6, i + 4, j + 12);
				graphics.drawLine(i + 9, j + 5, i + 3, j + 11);
				// Restores the caller's colour so later painting is unaffected.
				graphics.setColor(color);
			}
			if (icon != null)
			{
				// The extra icon starts just past the 16-pixel close area.
				icon.paintIcon(component, graphics, i + width, j + 2);
			}
		}
	}
}
