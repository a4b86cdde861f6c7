// Editing functions the article editor (EditorActivity) calls through evaluateJavascript.
var editor = document.querySelector('.editor-editable');
var range = null;
document.addEventListener('selectionchange', function () {
  var sel = window.getSelection();
  if (sel.rangeCount > 0 && editor.contains(sel.anchorNode)) range = sel.getRangeAt(0);
});
function restore() {
  editor.focus();
  if (range) { var sel = window.getSelection(); sel.removeAllRanges(); sel.addRange(range); }
}
function setContent(html) { editor.innerHTML = html; }
function getContent() { return editor.innerHTML; }
function setBold() { restore(); document.execCommand('bold'); }
function setUnorderedList() { restore(); document.execCommand('insertUnorderedList'); }
function setHeadline() { restore(); document.execCommand('formatBlock', false, 'h3'); }
function insertHtml(html) { restore(); document.execCommand('insertHTML', false, html); }
function insertLink(url, text) {
  var a = document.createElement('a');
  a.href = url; a.textContent = text;
  insertHtml(a.outerHTML);
}
function insertImage(id, src) { insertHtml('<p><img id="' + id + '" src="' + src + '"/></p><p><br/></p>'); }
function setImageUrl(ids, url) {
  ids.forEach(function (id) { var img = document.getElementById(id); if (img) img.src = url; });
}
function removeImages(ids) {
  ids.forEach(function (id) { var img = document.getElementById(id); if (img) img.remove(); });
}
function deleteWord() { restore(); document.execCommand('delete'); }
function blurEditor() { editor.blur(); }
