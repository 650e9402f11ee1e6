/*
 * Stand-in for the outside DHTML drawing library "jag" that the pages written by
 * com.alsatec.export.HtmlExport load from dhtml/jag.js. It has only the members those pages call:
 * new jag(), sc(color) with six hex digits, ss(width), dl(x1, y1, x2, y2), fe(x, y, width, height),
 * de(x, y, width, height) and paint(). The shapes are drawn as SVG at the coordinates given, in
 * the element that holds the calling script (the page), as the page's boxes are.
 */
function jag() {
	this.holder = document.currentScript.parentNode;
	this.color = "#000000";
	this.width = 1;
	this.shapes = "";
}

// sets the color of the shapes that follow
jag.prototype.sc = function (color) {
	this.color = "#" + color;
};

// sets the stroke width of the lines and outlines that follow
jag.prototype.ss = function (width) {
	this.width = width;
};

// draws a line from (x1, y1) to (x2, y2)
jag.prototype.dl = function (x1, y1, x2, y2) {
	this.shapes += '<line x1="' + x1 + '" y1="' + y1 + '" x2="' + x2 + '" y2="' + y2 + '" stroke="'
			+ this.color + '" stroke-width="' + this.width + '"/>';
};

// fills the ellipse inscribed in the box
jag.prototype.fe = function (x, y, width, height) {
	this.shapes += '<ellipse cx="' + (x + width / 2) + '" cy="' + (y + height / 2) + '" rx="' + width / 2
			+ '" ry="' + height / 2 + '" fill="' + this.color + '"/>';
};

// draws the outline of the ellipse inscribed in the box
jag.prototype.de = function (x, y, width, height) {
	this.shapes += '<ellipse cx="' + (x + width / 2) + '" cy="' + (y + height / 2) + '" rx="' + width / 2
			+ '" ry="' + height / 2 + '" fill="none" stroke="' + this.color + '" stroke-width="' + this.width + '"/>';
};

// puts the shapes drawn so far on the page
jag.prototype.paint = function () {
	this.holder.insertAdjacentHTML("beforeend", '<svg style="position:absolute;left:0;top:0;overflow:visible" '
			+ 'width="1" height="1">' + this.shapes + '</svg>');
	this.shapes = "";
};
